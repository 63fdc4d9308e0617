/*
 * Moshi-generated JSON body returned after sending the SMS TAN.
 */
package com.belbero.waas.sms

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class SendSmsTanResponseDTO(
    val phone: String,
)
