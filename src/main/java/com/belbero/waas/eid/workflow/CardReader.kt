/*
 * Observes raw messages and lets a caller suspend until the next EIDMessage.
 */
package com.belbero.waas.eid.workflow

import com.belbero.waas.eid.MessageObserver
import com.belbero.waas.utils.errorhandling.WaaSResult

interface CardReader : MessageObserver {
    suspend fun awaitMessage(): WaaSResult<EIDMessage>
}
