/*
 * Defines the three parcelable outcomes a card flow can report: Cancelled, Success carrying a JWT
 * string, or Failure wrapping a WaaSException.
 */
package com.belbero.waas.egk

import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.messenger.MessageObject
import kotlinx.parcelize.Parcelize

sealed interface EgkResponse : MessageObject {

    @Parcelize
    object Cancelled : EgkResponse

    @Parcelize
    data class Success(
        val jwtToken: String
    ) : EgkResponse

    @Parcelize
    data class Failure(
        val exception: WaaSException
    ) : EgkResponse
}
