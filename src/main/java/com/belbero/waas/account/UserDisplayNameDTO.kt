package com.belbero.waas.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class UserDisplayNameDTO(
    val firstName: String,
    val lastName: String
)
