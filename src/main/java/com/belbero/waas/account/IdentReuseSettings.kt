/*
 * Wraps the list of ident reuse settings found under the JSON "items" key.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IdentReuseSettings(
    @Json(name = "items")
    val items: List<IdentReuseSetting>
)
