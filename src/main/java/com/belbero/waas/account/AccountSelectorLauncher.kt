/*
 * Suspends the caller until the account selector UI reports a choice or a cancellation, then
 * returns the outcome as a WaaSResult. launch delegates to displayAccountSelector, which moves to
 * mainDispatcher, starts accountSelector with a listener, and parks the coroutine until one
 * listener callback resumes it.
 */
package com.belbero.waas.account

import android.content.Context
import com.belbero.waas.AccountSelector
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.utils.bundle.BundleWrapper
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import java.util.concurrent.CancellationException

internal class AccountSelectorLauncher(
    private val context: Context,
    private val mainDispatcher: CoroutineDispatcher,
    private val accountSelector: AccountSelector,
) {
    /**
     * A WaaSException becomes a Failure as it is. Any other throwable except cancellation is
     * wrapped in WaaSGeneralException before it becomes a Failure.
     */
    suspend fun launch(params: BundleWrapper): WaaSResult<AccountSelectionResult> = try {
        Success(displayAccountSelector(params))
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        // Cancellation is rethrown so the calling scope stops instead of receiving a Failure. On
        // the JVM, the kotlinx CancellationException is this same class.
        if (e is CancellationException) {
            throw e
        }
        Failure(WaaSGeneralException(e))
    }

    /**
     * The selector is always started on mainDispatcher, whatever dispatcher the caller of launch
     * runs on.
     */
    private suspend fun displayAccountSelector(params: BundleWrapper): AccountSelectionResult = withContext(mainDispatcher) {
        suspendCancellableCoroutine { continuation ->
            accountSelector.launch(
                context,
                params,
                object : AccountSelector.Listener {
                    override fun onSelected(originScreen: AccountSelector.OriginScreen, flowType: AccountSelector.FlowType, email: String) {
                        // The isActive guard drops any callback that arrives after the coroutine
                        // was cancelled or already resumed, because resuming a completed
                        // continuation a second time throws.
                        if (continuation.isActive) {
                            continuation.resume(AccountSelectionResult(originScreen, flowType, email))
                        }
                    }

                    override fun onUserCancelled() {
                        if (continuation.isActive) {
                            // When the user cancels the selector, displayAccountSelector throws
                            // UserException.Login.EmailIsNotProvided up to launch.
                            continuation.resumeWithException(UserException.Login.EmailIsNotProvided)
                        }
                    }
                },
            )
        }
    }
}
