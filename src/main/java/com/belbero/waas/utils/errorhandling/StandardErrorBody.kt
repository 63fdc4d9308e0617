package com.belbero.waas.utils.errorhandling

import com.squareup.moshi.JsonClass

/**
 * Error body of a failed request. action carries a value the flow goes on with (e.g. the phone
 * number of an SMS already sent); accountBlockedUntil and redirectUrl come with a temporary block.
 */
@JsonClass(generateAdapter = true)
data class StandardErrorBody(
    val error: StandardError?,
    val action: String?,
    val accountBlockedUntil: String?,
    val redirectUrl: String?,
)
