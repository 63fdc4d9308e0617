/*
 * Holds the activation code sent for confirmation, as JSON key activationCode.
 */
package com.belbero.waas.activationcode

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ConfirmActivationCodeRequest(@Json(name = "activationCode") val activationCode: String)
