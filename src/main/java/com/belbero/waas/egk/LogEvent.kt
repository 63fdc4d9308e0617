/*
 * Defines parcelable log messages: an exception with its description, or a plain info text.
 */
package com.belbero.waas.egk

import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.messenger.MessageObject
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so a when over it needs no else branch.
 */
sealed interface LogEvent : MessageObject {
    @Parcelize
    data class Exception(
        val message: String,
        val exception: WaaSException
    ) : LogEvent

    @Parcelize
    data class Info(val message: String) : LogEvent
}
