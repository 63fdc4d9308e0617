/*
 * Describes one account activity entry; the Json annotations map Kotlin property names that differ
 * from their JSON keys.
 */
package com.belbero.waas.useractivity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserActivity(
    @Json(name = "activity") val event: String,
    @Json(name = "device") val device: String,
    @Json(name = "securityDevice") val isSecurityDevice: Boolean,
    @Json(name = "activityTime") val timestamp: String
)
