/*
 * Defines the two parcelable log messages: plain info text, or a message paired with a
 * WaaSException.
 */
package com.belbero.waas.eid

import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.messenger.MessageObject
import kotlinx.parcelize.Parcelize

sealed interface LogEvent : MessageObject {

    @Parcelize
    data class Info(val message: String) : LogEvent

    @Parcelize
    data class Exception(val message: String, val exception: WaaSException) : LogEvent
}
