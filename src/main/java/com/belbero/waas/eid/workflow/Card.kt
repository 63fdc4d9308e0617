/*
 * Describes the card side of the eID workflow as a CommandExecutor with three groups of members.
 * start and remove are plain calls. One suspend handler exists for each incoming message type,
 * plus two runners for the authentication and PIN-change processes. Each suspend member returns a
 * WaaSResult<Unit>.
 */
package com.belbero.waas.eid.workflow

import com.belbero.waas.utils.errorhandling.WaaSResult

internal interface Card : CommandExecutor {

    fun start()

    fun remove()

    suspend fun handleInsertCardMessage(message: InsertCardMessage): WaaSResult<Unit>

    suspend fun handleReaderMessage(message: ReaderMessage): WaaSResult<Unit>

    suspend fun handleStatusMessage(message: StatusMessage): WaaSResult<Unit>

    suspend fun handleEnterPinMessage(message: EnterPinMessage): WaaSResult<Unit>

    suspend fun handleEnterCanMessage(enterCanMessage: EnterCanMessage): WaaSResult<Unit>

    suspend fun handleEidIsNotActivated(): WaaSResult<Unit>

    suspend fun handleAuthMessage(authMessage: AuthMessage): WaaSResult<Unit>

    suspend fun handleAccessRightsMessage(accessRightsMessage: AccessRightsMessage): WaaSResult<Unit>

    suspend fun handleChangePinMessage(changePinMessage: ChangePinMessage): WaaSResult<Unit>

    suspend fun handleEnterNewPinMessage(enterNewPinMessage: EnterNewPinMessage): WaaSResult<Unit>

    suspend fun runAuthProcess(): WaaSResult<Unit>

    suspend fun runChangePinProcess(): WaaSResult<Unit>
}
