/*
 * Parcelable wrapper around requested scope strings, generated by @Parcelize.
 */
package com.belbero.waas.consent.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class DetailedAcceptedConsentData(val requestedScopes: List<String>) : Parcelable
