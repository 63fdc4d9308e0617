/*
 * Holds one page of account activities, with its page number, as the Moshi-mapped response model.
 */
package com.belbero.waas.useractivity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserActivities(
    @Json(name = "page") val page: Int,
    @Json(name = "activities") val activities: List<UserActivity>
)
