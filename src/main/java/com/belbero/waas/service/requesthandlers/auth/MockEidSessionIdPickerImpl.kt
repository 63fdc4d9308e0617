/*
 * Launches the mock session-id picker activity, waits for its single response on the returned
 * channel, and returns the title of the chosen session id. A canceled picker still succeeds, with
 * ERIKA as the session id. The work runs in three guarded stages: launch, receive, and title
 * lookup. Each stage turns WaaS errors into Failure, wraps other throwables in
 * WaaSGeneralException, and rethrows cancellation. Nested results are flattened after each stage.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.mock.eidsessionidpicker.MockEidSessionIdPickerActivity
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten

import java.util.concurrent.CancellationException

internal class MockEidSessionIdPickerImpl(
    private val pickerLauncher: MockEidSessionIdPickerActivity.Launcher
) : MockEidSessionIdPicker {

    override suspend fun showAndAwaitPick(): WaaSResult<String> {
        val pickResult: WaaSResult<WaaSResult<MockEidSessionIdPickerActivity.SessionId>> = try {
            // The inner try isolates launch errors; errors from receiving on the channel fall
            // through to the outer catch instead.
            val launchResult = try {
                Success(pickerLauncher.launch())
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }
            val sessionIdResult = when (launchResult) {
                is Success -> {
                    // use closes the channel after the single receive, even when receive throws;
                    // only one response is ever read.
                    val sessionId = launchResult.data.use { channel ->
                        when (val response = channel.receive()) {
                            is MockEidSessionIdPickerActivity.Response.Selected -> response.sessionId
                            // canceling the picker falls back to ERIKA
                            is MockEidSessionIdPickerActivity.Response.Canceled ->
                                MockEidSessionIdPickerActivity.SessionId.ERIKA
                        }
                    }
                    Success(sessionId)
                }
                is Failure -> launchResult
            }
            Success(sessionIdResult)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // A launch Failure and a receive Failure both end up as the same single-level Failure
        // here.
        val sessionIdResult = pickResult.flatten()
        // The caller gets the session id's title, not the SessionId value itself.
        val titleResult: WaaSResult<WaaSResult<String>> = try {
            Success(
                when (sessionIdResult) {
                    is Success -> Success(sessionIdResult.data.title)
                    is Failure -> sessionIdResult
                }
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return titleResult.flatten()
    }

}
