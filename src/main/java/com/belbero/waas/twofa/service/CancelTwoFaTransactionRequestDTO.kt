/*
 * Request body naming the interaction to cancel by its hash; email and authId are optional and
 * default to null.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CancelTwoFaTransactionRequestDTO(
        @Json(name = "interactionHash") val interactionHash: String,
        @Json(name = "email") val email: String? = null,
        @Json(name = "authId") val authId: String? = null
)
