/*
 * Models one identity-document JSON record decoded by Moshi; every field stays a raw string, with
 * dates and timestamps left unparsed, and only nullable fields may be absent or null.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter fails with a JsonDataException when any non-nullable property, such as
 * pseudonym or belberoIdentTxnId, is missing or null.
 */
@JsonClass(generateAdapter = true)
data class EIDDataResponse(
    val id: String,
    val documentType: String,
    val idCardNumber: String?,
    val academicTitle: String?,
    val titleOfNobility: String?,
    val cavState: String?,
    val cavTimestamp: String?,
    val lastName: String,
    val firstName: String,
    val maidenName: String?,
    val pseudonym: String,
    val birthDate: String,
    val birthPlace: String,
    val citizenship: String,
    val issueDate: String?,
    val issuingAuthority: String?,
    val validUntil: String,
    val address: String,
    val addressCountry: String,
    val addressCity: String,
    val addressZipCode: String,
    val addressStreet: String,
    val addressStreetNumber: String,
    val added: String,
    val verificationMethod: String,
    val status: String?,
    val title: String?,
    val verificationDate: String?,
    val belberoIdentTxnId: String,
)
