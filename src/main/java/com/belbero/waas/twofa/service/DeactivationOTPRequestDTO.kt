package com.belbero.waas.twofa.service

import com.squareup.moshi.JsonClass

/**
 * Data Transfer Objects to be used for client server communication
 */
@JsonClass(generateAdapter = true)
data class DeactivationOTPRequestDTO(val email: String? = null, val authId: String? = null)
