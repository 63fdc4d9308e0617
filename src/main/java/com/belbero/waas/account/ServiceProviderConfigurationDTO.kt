/*
 * Holds one service provider's display and behaviour settings as read from JSON; the @Json names
 * map the keys, and two of them (helpUrl, furtherSettingsUrl) differ from the property names.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceProviderConfigurationDTO(
    @Json(name = "serviceProviderId")
    val serviceProviderId: String,
    @Json(name = "name")
    val name: String,
    @Json(name = "icon")
    val icon: Icon? = null,
    @Json(name = "colorCode")
    val colorCode: String? = null,
    @Json(name = "hostingAppModeEnabled")
    val hostingAppModeEnabled: Boolean,
    @Json(name = "emailForgottenUrl")
    val emailForgottenUrl: String? = null,
    @Json(name = "helpUrl")
    val helpLoginUrl: String? = null,
    @Json(name = "furtherSettingsUrl")
    val otherSettingsUrl: String? = null
) {
    /**
     * Icon image references, one per screen density bucket; all five are non-null without
     * defaults, so an icon object lacking any of them fails to parse.
     */
    @JsonClass(generateAdapter = true)
    data class Icon(
        @Json(name = "imageHdpi")
        val imageHdpi: String,
        @Json(name = "imageMdpi")
        val imageMdpi: String,
        @Json(name = "imageXhdpi")
        val imageXhdpi: String,
        @Json(name = "imageXxhdpi")
        val imageXxhdpi: String,
        @Json(name = "imageXxxhdpi")
        val imageXxxhdpi: String
    )
}
