/*
 * Moshi-generated JSON body carrying the phone number for an SMS resend.
 */
package com.belbero.waas.sms

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ResendSmsRequestDTO(
    val phone: String,
)
