/*
 * Shows the CAN entry screen and suspends until the user supplies a card access number or the flow
 * ends. open creates a message channel, puts it in the bundle handed to the navigator, may send a
 * first request over it, and then reads responses through awaitCan. awaitCan answers help requests
 * with a dialog and a change-of-method request with a confirmation prompt, then goes back to
 * reading. Errors come back as Failure results rather than being thrown, except cancellation,
 * which is rethrown.
 */
package com.belbero.waas.egk

import android.content.Context
import android.os.Bundle

import com.belbero.waas.egk.screens.enterCan.EnterCanFragment
import com.belbero.waas.egk.screens.help.HelpDialogPresenter
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.messenger.MessageChannel

import de.gematik.ti.openhealthcard.events.response.entities.CardAccessNumber

import kotlinx.coroutines.channels.SendChannel

import java.util.concurrent.CancellationException

internal class OpenCanScreen(private val egkNavigator: EgkNavigator,
        	private val cancellationConfirmation: CancellationConfirmation,
        	private val helpDialogPresenter: HelpDialogPresenter,
        	private val context: Context,
        	private val logEvents: SendChannel<LogEvent>) {

	/**
	 * When request is non-null it is sent before waiting. guestCard sets the bundle flag and picks
	 * the guest help texts. The nested results are flattened, so the caller gets either the CAN or
	 * the first Failure.
	 */
	suspend fun open(request: EnterCanFragment.Request? = null, guestCard: Boolean): WaaSResult<CardAccessNumber>
	{
		val result: WaaSResult<WaaSResult<CardAccessNumber>> = try
		{
			val channelResult: WaaSResult<MessageChannel<EnterCanFragment.Request, EnterCanFragment.Response>> = try
			{
				logEvents.send(LogEvent.Info("EGK flow display CAN screen"))
				val channel = MessageChannel<EnterCanFragment.Request, EnterCanFragment.Response>()
				val bundle = Bundle()
				bundle.putBoolean("com.belbero.waas/core/ti/barmer/EXTRA-GUEST-CARD", guestCard)
				// The channel goes into the bundle before navigation because the navigator
				// receives this bundle in the next step.
				channel.putInBundle(bundle)
				try
				{
					egkNavigator.navigateToEnterCanFragment(bundle)
				}
				catch (e: Throwable)
				{
					// The finally block below closes the channel only once it exists as a Success,
					// so a failed navigation must close it here.
					channel.closeAndWait()
					throw e
				}
				Success(channel)
			}
			catch (e: WaaSException)
			{
				Failure(e)
			}
			catch (e: Throwable)
			{
				// A WaaSException is kept as it is and any other throwable is wrapped, but
				// cancellation propagates so the coroutine can stop.
				if (e is CancellationException) throw e
				Failure(WaaSGeneralException(e))
			}

			val canResult: WaaSResult<CardAccessNumber> = when (channelResult)
			{
				is Success ->
				{
					val channel = channelResult.data
					if (request != null)
					{
						channel.sendRequest(request)
					}
					// The channel is closed only after the CAN result is mapped, on both its
					// success and failure paths, and on cancellation.
					try
					{
						val awaitResult = channel.awaitCan(guestCard)
						val mapped: WaaSResult<WaaSResult<CardAccessNumber>> = try
						{
							Success(
								when (awaitResult)
								{
									is Success -> Success(CardAccessNumber(awaitResult.data))
									is Failure -> awaitResult
								})
						}
						catch (e: WaaSException)
						{
							Failure(e)
						}
						catch (e: Throwable)
						{
							if (e is CancellationException) throw e
							Failure(WaaSGeneralException(e))
						}
						mapped.flatten()
					}
					finally
					{
						channel.closeAndWait()
					}
				}
				is Failure -> channelResult
			}
			Success(canResult)
		}
		catch (e: WaaSException)
		{
			Failure(e)
		}
		catch (e: Throwable)
		{
			if (e is CancellationException) throw e
			Failure(WaaSGeneralException(e))
		}
		return result.flatten()
	}

	private suspend fun MessageChannel<EnterCanFragment.Request, *>.sendRequest(request: EnterCanFragment.Request): WaaSResult<Unit>
	{
		return try
		{
			send(request)
			Success(Unit)
		}
		catch (e: WaaSException)
		{
			Failure(e)
		}
		catch (e: Throwable)
		{
			if (e is CancellationException) throw e
			Failure(WaaSGeneralException(e))
		}
	}

	/**
	 * Reads one response. Each help view or declined cancellation calls this method again, adding
	 * one level of recursion until a CAN or a failure ends the chain.
	 */
	private suspend fun MessageChannel<*, EnterCanFragment.Response>.awaitCan(guestHelp: Boolean = false): WaaSResult<String>
	{
		val result: WaaSResult<WaaSResult<String>> = try
		{
			val received: WaaSResult<EnterCanFragment.Response> = try
			{
				Success(this.receive())
			}
			catch (e: WaaSException)
			{
				Failure(e)
			}
			catch (e: Throwable)
			{
				if (e is CancellationException) throw e
				Failure(WaaSGeneralException(e))
			}

			val canResult: WaaSResult<String> = when (received)
			{
				is Success ->
				{
					when (val response = received.data)
					{
						EnterCanFragment.Response.OpenHelpView ->
						{
							val title =
									if (!guestHelp)
										context.getString(R.string.egk_can_help_dialog_title)
									else
										context.getString(R.string.egk_can_help_dialog_title_guest)
							val descStringRes =
									if (!guestHelp)
										R.string.egk_can_help_dialog_desc
									else
										R.string.egk_can_help_dialog_desc_guest
							// Puts every sentence of the description on its own paragraph
							val description = context.getString(descStringRes).split('.').map { it.trim() }.filter { it.isNotEmpty() }
									.fold(StringBuilder()) { acc, next -> acc.append(next).append('.').apply { repeat(2) { append('\n') } } }.toString()

							// For a description "Enter the CAN. It is on the card." the dialog
							// shows "Enter the CAN.\n\nIt is on the card.\n\n". Splitting on '.'
							// leaves an empty piece at the end, which is dropped. Every kept piece
							// gets its period and two line breaks back, so any dot inside a
							// sentence also starts a new paragraph.
							val dialogResult = helpDialogPresenter.presentHelpDialog(title, description, null)
							val next: WaaSResult<WaaSResult<String>> = try
							{
								// A successful dialog returns to waiting for the next response; a
								// failed dialog ends the wait with that failure.
								Success(
									when (dialogResult)
									{
										is Success -> this.awaitCan(guestHelp)
										is Failure -> dialogResult
									})
							}
							catch (e: WaaSException)
							{
								Failure(e)
							}
							catch (e: Throwable)
							{
								if (e is CancellationException) throw e
								Failure(WaaSGeneralException(e))
							}
							next.flatten()
						}
						EnterCanFragment.Response.ChooseDifferentMethod ->
						{
							// Only a confirmed cancellation ends the flow with an
							// OperationCancelledException; any other action returns to waiting.
							if (cancellationConfirmation.showAwaitAction() == CancellationConfirmation.Action.Confirm)
								received.just(OperationCancelledException(""))
							else
								this.awaitCan(guestHelp)
						}
						is EnterCanFragment.Response.HandleCan ->
						{
							// The raw CAN string is returned here, and open wraps it in
							// CardAccessNumber.
							received.just(response.can)
						}
					}
				}
				is Failure -> received
			}
			Success(canResult)
		}
		catch (e: WaaSException)
		{
			Failure(e)
		}
		catch (e: Throwable)
		{
			if (e is CancellationException) throw e
			Failure(WaaSGeneralException(e))
		}
		return result.flatten()
	}

}
