/*
 * The title and description of a mobile message; either may be null or missing in the JSON.
 */
package com.belbero.waas.mobilemessage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class MobileMessageText(
    @Json(name = "title") val title: String?,
    @Json(name = "description") val description: String?
)
