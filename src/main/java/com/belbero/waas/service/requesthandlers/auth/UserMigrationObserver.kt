/*
 * Wraps the callback-based user migration flow into one suspending call. The call yields the
 * redirect URI as Success, or the reported error as Failure. awaitRedirectUrl launches the flow
 * with the stored context and the given request URL, then suspends until the listener fires.
 */
package com.belbero.waas.service.requesthandlers.auth

import android.content.Context
import com.belbero.waas.UserMigrationFlowLauncher
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal class UserMigrationObserver(
    private val userMigrationFlowLauncher: UserMigrationFlowLauncher,
    private val context: Context,
) {
    suspend fun awaitRedirectUrl(
        requestUrl: String,
    ): WaaSResult<String> = suspendCancellableCoroutine { continuation ->
        userMigrationFlowLauncher.launch(
            context = context,
            requestUrl = requestUrl,
            listener = object : UserMigrationFlowLauncher.Listener {
                override fun handleRedirect(redirectUri: String) {
                    // The redirect URI is returned unchanged, and UserMigrationRequiredHandler
                    // later appends the login session to it.
                    continuation.resume(Success(redirectUri))
                }

                override fun handleFailure(exception: Throwable) {
                    continuation.resume(
                        Failure(
                            when (exception) {
                                is WaaSException -> exception
                                else -> WaaSGeneralException(cause = exception)
                            }
                        )
                    )
                }
            }
        )
    }
}
