package com.belbero.waas.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class InitKeyExchangeDTO(
    val sessionId: String
)
