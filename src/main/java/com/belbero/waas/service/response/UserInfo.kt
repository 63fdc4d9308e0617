/*
 * Holds a user's profile fields as read from JSON; only expiration may be null.
 */
package com.belbero.waas.service.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfo(
    val email: String,
    val expiration: String?,
    val firstName: String,
    val lastName: String,
)
