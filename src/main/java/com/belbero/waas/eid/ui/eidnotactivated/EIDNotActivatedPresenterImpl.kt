/*
 * Shows the eID-not-activated screen and suspends until the user leaves it, returning the outcome
 * as a WaaSResult. launchEidIsNotActivatedScreen passes a message channel to the fragment inside a
 * Bundle, and awaitResult then receives the fragment's choices from it. An OpenLink choice opens
 * the link in a browser and waits again, so the user can open several links before the call
 * returns.
 */
package com.belbero.waas.eid.ui.eidnotactivated

import android.os.Bundle
import com.belbero.waas.eid.EIDException
import com.belbero.waas.utils.WebBrowserUtil
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.messenger.MessageChannel
import java.util.concurrent.CancellationException

internal class EIDNotActivatedPresenterImpl(
	private val navigator: EIDNotActivatedNavigator,
	private val webBrowserUtil: WebBrowserUtil,
) : EIDNotActivatedPresenter {

	override suspend fun launchEidIsNotActivatedScreen(): WaaSResult<Unit> {
		val messageChannel = MessageChannel<Nothing?, EIDNotActivatedFragment.Result>()
		return try {
			navigator.navigateToEidNotActivatedFragment(
				args = messageChannel.putInBundle(Bundle())
			)
			awaitResult(messageChannel)
		} finally {
			// This runs in finally, so the channel is closed whether the wait succeeds, fails or
			// is cancelled.
			messageChannel.closeAndWait()
		}
	}

	private suspend fun awaitResult(
		messageChannel: MessageChannel<Nothing?, EIDNotActivatedFragment.Result>
	): WaaSResult<Unit> {
		// A WaaSException becomes a Failure as it is, and any other Throwable is wrapped in
		// WaaSGeneralException; CancellationException is rethrown so coroutine cancellation still
		// propagates.
		val result: WaaSResult<EIDNotActivatedFragment.Result> = try {
			Success(messageChannel.receive())
		} catch (e: WaaSException) {
			Failure(e)
		} catch (e: Throwable) {
			if (e is CancellationException) {
				throw e
			}
			Failure(WaaSGeneralException(e))
		}

		val mapped: WaaSResult<WaaSResult<Unit>> = try {
			Success(
				when (result) {
					is Success -> when (val data = result.data) {
						is EIDNotActivatedFragment.Result.OpenLink -> {
							webBrowserUtil.openUrl(data.link)

							val linkOpened = result.just(Unit)

							// Repeat awaiting for result after opening the relevant link.
							val next: WaaSResult<WaaSResult<Unit>> = try {
								Success(
									when (linkOpened) {
										is Success -> awaitResult(messageChannel)
										is Failure -> linkOpened
									}
								)
							} catch (e: WaaSException) {
								Failure(e)
							} catch (e: Throwable) {
								if (e is CancellationException) {
									throw e
								}
								Failure(WaaSGeneralException(e))
							}
							next.flatten()
						}
						is EIDNotActivatedFragment.Result.ChooseDifferentMethod -> result.just(EIDException.OperationCancelled)
					}
					is Failure -> result
				}
			)
		} catch (e: WaaSException) {
			Failure(e)
		} catch (e: Throwable) {
			if (e is CancellationException) {
				throw e
			}
			Failure(WaaSGeneralException(e))
		}

		// The two result levels collapse into one WaaSResult<Unit>; the outer Failure only carries
		// exceptions thrown while mapping.
		return mapped.flatten()
	}
}
