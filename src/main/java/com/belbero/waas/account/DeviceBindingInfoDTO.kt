/*
 * Moshi model of a JSON object whose links object carries two strings, read from the keys ecare
 * and erezept.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeviceBindingInfoDTO(
    val links: Links
) {
    /**
     * Both properties are non-nullable, so the generated adapter rejects a links object missing
     * either key.
     */
    @JsonClass(generateAdapter = true)
    data class Links(
        @Json(name = "ecare")
        val eCareLink: String,
        @Json(name = "erezept")
        val ePrescriptionLink: String
    )
}
