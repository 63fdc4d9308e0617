/*
 * The body of the mobile message reply. shouldDisplayMessage is required. dismissable has no
 * default but is nullable. message, shouldShowContact (JSON key showContact) and ruleName default
 * to null.
 */
package com.belbero.waas.mobilemessage

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class MobileMessageResponse(
    @Json(name = "shouldDisplayMessage") val shouldDisplayMessage: Boolean,
    @Json(name = "message") val message: MobileMessageText? = null,
    @Json(name = "showContact") val shouldShowContact: Boolean? = null,
    @Json(name = "dismissable") val dismissable: Boolean?,
    @Json(name = "ruleName") val ruleName: String? = null
)
