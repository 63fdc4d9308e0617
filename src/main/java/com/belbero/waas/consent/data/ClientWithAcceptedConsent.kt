/*
 * Parcelable pair of client id and name, generated by @Parcelize.
 */
package com.belbero.waas.consent.data

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class ClientWithAcceptedConsent(val clientId: String, val clientName: String) : Parcelable
