/*
 * Drives the eID workflow against a simulated card. It answers some workflow messages with fixed
 * JSON commands and hands everything else to CommonCardBehaviour. Each command object is
 * serialized with its own class and passed as a string to execute, which forwards it to the shared
 * behaviour, so every command takes the same path. session, the remaining message handlers and the
 * lifecycle calls are plain delegations.
 */
package com.belbero.waas.eid.workflow

import com.belbero.waas.eid.EIDSession
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.parsers.toJson

internal class SimulatorCard(
  private val tokenUrlGenerator: TcTokenUrlGenerator,
  private val commonCardBehaviour: CommonCardBehaviour
) : Card {

  /**
   * Starts authentication with a freshly generated token URL and developerMode set to true.
   */
  override suspend fun runAuthProcess(): WaaSResult<Unit> =
      execute(
          RunAuthCommand(tcTokenURL = tokenUrlGenerator.generate(), developerMode = true)
              .toJson(RunAuthCommand::class.java)
      )

  /**
   * Replies with a SetPinCommand built entirely from defaults: cmd "SET_PIN" and a null value.
   */
  override suspend fun handleEnterPinMessage(
    message: EnterPinMessage
  ): WaaSResult<Unit> = execute(SetPinCommand().toJson(SetPinCommand::class.java))

  /**
   * Reports the card as inserted under the fixed name "Simulator" and leaves cmd at its default.
   */
  override suspend fun handleInsertCardMessage(
    message: InsertCardMessage
  ): WaaSResult<Unit> = execute(SetCardCommand(name = "Simulator").toJson(SetCardCommand::class.java))

  override fun execute(command: String) = commonCardBehaviour.execute(command)

  override val session: EIDSession
    get() = commonCardBehaviour.session

  override suspend fun handleAccessRightsMessage(message: AccessRightsMessage) =
      commonCardBehaviour.handleAccessRightsMessage(message)

  override suspend fun handleAuthMessage(message: AuthMessage) =
      commonCardBehaviour.handleAuthMessage(message)

  override suspend fun handleChangePinMessage(message: ChangePinMessage) =
      commonCardBehaviour.handleChangePinMessage(message)

  override suspend fun handleEidIsNotActivated() =
      commonCardBehaviour.handleEidIsNotActivated()

  override suspend fun handleEnterCanMessage(message: EnterCanMessage) =
      commonCardBehaviour.handleEnterCanMessage(message)

  override suspend fun handleEnterNewPinMessage(message: EnterNewPinMessage) =
      commonCardBehaviour.handleEnterNewPinMessage(message)

  override suspend fun handleReaderMessage(message: ReaderMessage) =
      commonCardBehaviour.handleReaderMessage(message)

  override suspend fun handleStatusMessage(message: StatusMessage) =
      commonCardBehaviour.handleStatusMessage(message)

  override fun remove() = commonCardBehaviour.remove()
  override suspend fun runChangePinProcess() = commonCardBehaviour.runChangePinProcess()
  override fun start() = commonCardBehaviour.start()
}
