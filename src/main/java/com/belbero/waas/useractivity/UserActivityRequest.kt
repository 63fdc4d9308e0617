/*
 * Request body carrying one event name for posting an account activity.
 */
package com.belbero.waas.useractivity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserActivityRequest(
    @Json(name = "event") val event: String
)
