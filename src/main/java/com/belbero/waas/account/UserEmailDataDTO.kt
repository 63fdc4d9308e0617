/*
 * Holds one email entry's id and address as two required, non-null strings.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class UserEmailDataDTO(
    val emailId: String,
    val emailAddress: String
)
