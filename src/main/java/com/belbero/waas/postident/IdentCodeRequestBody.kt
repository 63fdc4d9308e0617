package com.belbero.waas.postident

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class IdentCodeRequestBody(
    val firstName: String,
    val lastName: String,
    val email: String
)
