package com.belbero.waas.utils.errorhandling

import com.squareup.moshi.JsonClass

/**
 * The "error" object of a [StandardErrorBody]; validation maps each rejected field to its message.
 */
@JsonClass(generateAdapter = true)
data class StandardError(
    val id: String?,
    val code: String?,
    val timestamp: String?,
    val title: String?,
    val detail: String?,
    val validation: Map<String, String>?,
)
