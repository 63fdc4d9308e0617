/*
 * The two message kinds sent over the EGK channel: a closing response or a log event, both
 * parcelable.
 */
package com.belbero.waas.egk

import com.belbero.waas.utils.messenger.MessageObject
import kotlinx.parcelize.Parcelize

sealed interface EgkEvent : MessageObject {

    @Parcelize
    data class Response(val value: EgkResponse) : EgkEvent

    @Parcelize
    data class Event(val value: LogEvent) : EgkEvent
}
