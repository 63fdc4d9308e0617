/*
 * Holds a transaction's details as read from JSON. The @Json names map wire keys to properties;
 * for example, the key nfaUserId fills userEmail. Only transactionId and interactionHash are
 * non-null.
 */
package com.belbero.waas.utils.errorhandling

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TransactionDetails(
    @Json(name = "transactionId")
    val transactionId: String,
    @Json(name = "transactionType")
    val transactionType: TransactionType?,
    @Json(name = "nfaUserId")
    val userEmail: String?,
    @Json(name = "nfaAction")
    val nfaAction: String?,
    @Json(name = "soDeviceId")
    val soDeviceId: String?,
    @Json(name = "deviceName")
    val deviceName: String?,
    @Json(name = "interactionHash")
    val interactionHash: String,
    @Json(name = "status")
    val status: TransactionStatus?
)
