/*
 * Parcelable record of an account selection's origin screen, flow type and email; Parcelize
 * generates its parceling code.
 */
package com.belbero.waas.account

import android.os.Parcelable

import com.belbero.waas.AccountSelector

import kotlinx.parcelize.Parcelize

@Parcelize
internal data class AccountSelectionResult(
    val originScreen: AccountSelector.OriginScreen,
    val flow: AccountSelector.FlowType,
    val email: String,
) : Parcelable
