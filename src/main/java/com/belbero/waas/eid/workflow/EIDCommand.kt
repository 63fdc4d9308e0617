package com.belbero.waas.eid.workflow

/**
 * Represents a command to be executed within the eID workflow.
 *
 * - `cmd`: A string representing the command name or identifier.
 */
interface EIDCommand {
    /**
     * Identifies the command kind carried in the JSON body passed to execute.
     */
    val cmd: String
}
