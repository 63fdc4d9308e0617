/*
 * Builds a Moshi-serialized request with snake_case keys carrying a login session and an optional
 * cancellation flow type.
 */
package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class CancelAuthentMethodSelectionRequestDTO(
    @Json(name = "login_session")
    val loginSession: String,
    @Json(name = "cancel_flow_type")
    val flowType: CancellationFlowType? = null,
)
