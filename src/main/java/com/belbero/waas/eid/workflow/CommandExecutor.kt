/*
 * Sends a raw command string over an EIDSession and reports the outcome.
 */
package com.belbero.waas.eid.workflow

import com.belbero.waas.eid.EIDSession
import com.belbero.waas.utils.errorhandling.WaaSResult

interface CommandExecutor {
    val session: EIDSession

    fun execute(command: String): WaaSResult<Unit>
}
