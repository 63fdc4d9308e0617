/*
 * Immutable user profile record; any of its four fields may be null, and Moshi generates its JSON
 * adapter.
 */
package com.belbero.aok.ident.common

import com.squareup.moshi.JsonClass
import java.time.LocalDate

@JsonClass(generateAdapter = true)
data class UserInfo(
    val email: String?,
    val expiration: LocalDate?,
    val firstName: String?,
    val lastName: String?,
)
