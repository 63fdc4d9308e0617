/*
 * Runs the consent management screens as a chain of suspending steps and reports the final
 * outcome. Each screen suspends until a listener callback resumes it with a
 * ConsentsForClientResponse that names the next step. handleFlow sends that step to the method
 * that loads data or shows the next screen, and that method calls handleFlow again. The chain
 * unwinds only when a step yields COMPLETE or a failure. The list, OIDC-detail and revoke steps
 * pass failures through catchErrors, which can show a retry screen. execute wraps the whole chain
 * in an in-progress activity.
 */
package com.belbero.waas.service.requesthandlers.consent

import android.content.Context
import com.belbero.waas.ConsentManagementLauncher
import com.belbero.waas.ConsentsForClientLauncher
import com.belbero.waas.GenericErrorLauncher
import com.belbero.waas.RevokeOidcConsentLauncher
import com.belbero.waas.account.ConsentEndpoint
import com.belbero.waas.consent.data.ClientWithAcceptedConsent
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.inprogress.InProgressActivityLauncher
import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.handleBy
import com.belbero.waas.service.response.Operation
import com.belbero.waas.utils.errorhandling.AccountBlockedException
import com.belbero.waas.utils.errorhandling.AccountTemporarilyBlockedException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.UnauthorizedException
import com.belbero.waas.utils.errorhandling.WaaSErrorHandler
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSHttpException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.resumeWhenActive
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class DisplayConsentManagementExecutor(
    private val inProgressActivityLauncher: InProgressActivityLauncher,
    private val context: Context,
    private val consentEndpoint: ConsentEndpoint,
    private val consentManagementLauncher: ConsentManagementLauncher,
    private val consentForClientLauncher: ConsentsForClientLauncher,
    private val revokeOidcConsentLauncher: RevokeOidcConsentLauncher,
    private val genericErrorLauncher: GenericErrorLauncher,
    private val responseHandler: ResponseHandler,
    private val errorHandler: WaaSErrorHandler,
) {

    /**
     * Set at the start of execute and finished in its finally block, so the in-progress screen
     * stays open across every nested step of the flow.
     */
    private lateinit var launchedActivity: InProgressActivityLauncher.LaunchedActivity

    /**
     * Navigation commands produced by the screens and by completed network calls; handleFlow maps
     * each subtype to the method that carries it out.
     */
    sealed class ConsentsForClientResponse {
        data object COMPLETE : ConsentsForClientResponse()

        data class OPEN_CONSENTS_FOR_CLIENT(
            val clientId: String,
            val clientName: String,
        ) : ConsentsForClientResponse()

        data class REVOKE_OIDC_CONSENT(val clientId: String) : ConsentsForClientResponse()

        data class RESTART_FLOW(
            val withSnackbar: Boolean = false,
        ) : ConsentsForClientResponse()

        data class OPEN_OIDC_REVOCATION(
            val clientId: String,
            val clientName: String,
        ) : ConsentsForClientResponse()
    }

    /**
     * Any successful end of the chain, including the user backing out of an error screen as
     * COMPLETE, is reported as the fixed completion message; only failures keep their own detail.
     * The value returned is whatever handleBy gives back after reporting under CONSENT_MANAGEMENT.
     */
    suspend fun execute(): WaaSResult<String> {
        launchedActivity = inProgressActivityLauncher.launch()

        try {
            val flowResult = startConsentManagementFlow()
            val result: WaaSResult<WaaSResult<String>> = try {
                Success(
                    when (flowResult) {
                        is Success -> Success("Consent Management Completed")
                        is Failure -> flowResult
                    },
                )
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }
            return result.flatten()
                .handleBy(responseHandler, Operation.CONSENT_MANAGEMENT)
        } finally {
            launchedActivity.finish()
        }
    }

    /**
     * Fetches the accepted consents and shows the list screen. The response argument doubles as
     * the retry command for catchErrors, so retrying after a failed fetch reruns this method with
     * the same snackbar flag.
     */
    private suspend fun startConsentManagementFlow(
        response: ConsentsForClientResponse.RESTART_FLOW = ConsentsForClientResponse.RESTART_FLOW(),
    ): WaaSResult<ConsentsForClientResponse> {
        val consents = consentEndpoint.getUserAcceptedConsents()
        val result: WaaSResult<WaaSResult<ConsentsForClientResponse>> = try {
            Success(
                when (consents) {
                    is Success -> Success(displayConsentManagementList(consents.data, response.withSnackbar))
                    is Failure -> consents
                },
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // Example: the consent fetch fails with a WaaSHttpException; handleFlow returns that
        // Failure unchanged, catchErrors shows the error screen, and retry resumes
        // RESTART_FLOW(withSnackbar = false), which handleFlow turns back into a call to this
        // method.
        return handleFlow(result.flatten())
            .catchErrors(response)
    }

    /**
     * Unlike the other steps, there is no catchErrors here, so a failure from the client screen
     * returns to whichever caller's catchErrors wraps this step.
     */
    private suspend fun continueToConsentForClient(
        clientId: String,
        clientName: String,
    ): WaaSResult<ConsentsForClientResponse> {
        val result: WaaSResult<ConsentsForClientResponse> = try {
            Success(displayConsentManagementForClient(clientId, clientName))
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return handleFlow(result)
    }

    /**
     * Central dispatcher: each step's result is routed here, and the call stack grows by one step
     * per screen shown until a COMPLETE or a Failure comes back up.
     */
    private suspend fun handleFlow(
        flowResult: WaaSResult<ConsentsForClientResponse>,
    ): WaaSResult<ConsentsForClientResponse> {
        val result: WaaSResult<WaaSResult<ConsentsForClientResponse>> = try {
            Success(
                when (flowResult) {
                    is Success -> when (val data = flowResult.data) {
                        is ConsentsForClientResponse.RESTART_FLOW -> {
                            // Restarting refetches the consent list, so changes made in earlier
                            // steps show up in the new list.
                            startConsentManagementFlow(response = data)
                        }

                        ConsentsForClientResponse.COMPLETE -> {
                            Success(ConsentsForClientResponse.COMPLETE)
                        }

                        is ConsentsForClientResponse.OPEN_OIDC_REVOCATION -> {
                            continueToOidcConsentRevoker(data)
                        }

                        is ConsentsForClientResponse.OPEN_CONSENTS_FOR_CLIENT -> {
                            continueToConsentForClient(data.clientId, data.clientName)
                        }

                        is ConsentsForClientResponse.REVOKE_OIDC_CONSENT -> {
                            revokeOidcConsentWithErrorHandling(data)
                        }
                    }

                    is Failure -> {
                        flowResult
                    }
                },
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return result.flatten()
    }

    /**
     * Deletes the consent data for the client. The retry command is the same REVOKE_OIDC_CONSENT,
     * so retrying after a failed delete repeats the delete rather than returning to a screen.
     */
    private suspend fun revokeOidcConsentWithErrorHandling(
        response: ConsentsForClientResponse.REVOKE_OIDC_CONSENT,
    ): WaaSResult<ConsentsForClientResponse> {
        val deleteResult = consentEndpoint.deleteAcceptedConsentData(response.clientId)
        val result: WaaSResult<WaaSResult<ConsentsForClientResponse>> = try {
            Success(
                when (deleteResult) {
                    is Success -> Success(ConsentsForClientResponse.RESTART_FLOW(withSnackbar = true))
                    is Failure -> deleteResult
                },
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return handleFlow(result.flatten())
            .catchErrors(response)
    }

    /**
     * Loads the detailed consent data so the revoke screen can list the client's requested scopes.
     * A failed load can be retried through the same OPEN_OIDC_REVOCATION command.
     */
    private suspend fun continueToOidcConsentRevoker(
        response: ConsentsForClientResponse.OPEN_OIDC_REVOCATION,
    ): WaaSResult<ConsentsForClientResponse> {
        val consentData = consentEndpoint.getDetailedAcceptedConsentData(response.clientId)
        val result: WaaSResult<WaaSResult<ConsentsForClientResponse>> = try {
            Success(
                when (consentData) {
                    is Success -> Success(
                        displayOidcRevokeScreen(
                            clientId = response.clientId,
                            clientName = response.clientName,
                            scopes = consentData.data.requestedScopes,
                        ),
                    )

                    is Failure -> consentData
                },
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return handleFlow(result.flatten())
            .catchErrors(response)
    }

    private suspend fun displayOidcRevokeScreen(
        clientId: String,
        clientName: String,
        scopes: List<String>,
    ): ConsentsForClientResponse {
        return suspendCancellableCoroutine {
            revokeOidcConsentLauncher.launch(
                context = context,
                listener = object : RevokeOidcConsentLauncher.Listener {
                    // Back from the revoke screen returns to that client's consent screen, not to
                    // the list.
                    override fun onBack() {
                        it.resumeWhenActive(
                            ConsentsForClientResponse.OPEN_CONSENTS_FOR_CLIENT(
                                clientId = clientId,
                                clientName = clientName,
                            ),
                        )
                    }

                    override fun onComplete() {
                        it.resumeWhenActive(ConsentsForClientResponse.COMPLETE)
                    }

                    // Choosing removal only produces a command; the actual delete happens in
                    // revokeOidcConsentWithErrorHandling.
                    override fun onOidcRemovalSelected() {
                        it.resumeWhenActive(ConsentsForClientResponse.REVOKE_OIDC_CONSENT(clientId))
                    }
                },
                clientName = clientName,
                scopes = scopes,
            )
        }
    }

    private suspend fun displayConsentManagementForClient(
        clientId: String,
        clientName: String,
    ): ConsentsForClientResponse = suspendCancellableCoroutine {
        consentForClientLauncher.launch(
            context = context,
            listener = object : ConsentsForClientLauncher.Listener {
                override fun onBack() {
                    // Back from the client screen restarts the whole flow, so the list is fetched
                    // again rather than reused.
                    it.resumeWhenActive(ConsentsForClientResponse.RESTART_FLOW())
                }

                override fun onOidcSelected() {
                    it.resumeWhenActive(
                        ConsentsForClientResponse.OPEN_OIDC_REVOCATION(
                            clientId = clientId,
                            clientName = clientName,
                        ),
                    )
                }

                override fun onComplete() {
                    it.resumeWhenActive(ConsentsForClientResponse.COMPLETE)
                }
            },
            clientId = clientId,
            clientName = clientName,
        )
    }

    private suspend fun displayConsentManagementList(
        clientList: List<ClientWithAcceptedConsent>,
        withSnackbar: Boolean,
    ): ConsentsForClientResponse = suspendCancellableCoroutine {
        consentManagementLauncher.launch(
            context = context,
            listener = object : ConsentManagementLauncher.Listener {

                override fun onComplete() {
                    it.resumeWhenActive(ConsentsForClientResponse.COMPLETE)
                }

                override fun onClientSelected(clientId: String) {
                    // The display name is taken from the list this screen was launched with; an id
                    // missing from that list throws ClientNotFound.
                    val serviceName = clientList.find { it.clientId == clientId }?.clientName
                        ?: throw UserException.ConsentManagement.ClientNotFound(clientId)
                    it.resumeWhenActive(
                        ConsentsForClientResponse.OPEN_CONSENTS_FOR_CLIENT(
                            clientId = clientId,
                            clientName = serviceName,
                        ),
                    )
                }
            },
            clientList = clientList,
            withSnackbar = withSnackbar,
        )
    }

    /**
     * Retryable failures get an error screen; Success passes through unchanged. Failures that
     * allow no retry, and failures raised while showing the error screen, come back as Failure
     * without another retry offer.
     */
    private suspend fun WaaSResult<ConsentsForClientResponse>.catchErrors(
        retryCommand: ConsentsForClientResponse,
    ): WaaSResult<ConsentsForClientResponse> {
        val result: WaaSResult<WaaSResult<ConsentsForClientResponse>> = try {
            Success(
                when (this) {
                    is Success -> this
                    is Failure -> {
                        // Errors that allow no retry end up as a failure result
                        if (!error.shouldAllowRetry()) {
                            throw error
                        }
                        val retryResult: WaaSResult<ConsentsForClientResponse> = try {
                            // The error handler sees the error before the error screen is shown;
                            // if either throws, retryResult is a Failure, and handleFlow returns
                            // it unchanged.
                            errorHandler.handle(error)
                            Success(launchErrorScreen(retryCommand))
                        } catch (e: WaaSException) {
                            Failure(e)
                        } catch (e: Throwable) {
                            if (e is CancellationException) throw e
                            Failure(WaaSGeneralException(e))
                        }
                        // Retry resumes with retryCommand, so handleFlow replays the step that
                        // failed; back resumes COMPLETE and ends the flow as a success.
                        handleFlow(retryResult)
                    }
                },
            )
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        return result.flatten()
    }

    /**
     * Example: a plain WaaSHttpException or a ConsentManagement user error gives true. An
     * UnauthorizedException or either account-blocked exception gives false whatever else it is. A
     * WaaSGeneralException that is neither an HTTP nor a ConsentManagement error also gives false.
     */
    private fun WaaSException.shouldAllowRetry(): Boolean {
        return this !is AccountBlockedException &&
            this !is AccountTemporarilyBlockedException &&
            this !is UnauthorizedException &&
            (this is WaaSHttpException || this is UserException.ConsentManagement)
    }

    /**
     * Suspends until the user picks retry or back on the generic error screen; the result is fed
     * to handleFlow by catchErrors.
     */
    private suspend fun launchErrorScreen(
        retryCommand: ConsentsForClientResponse,
    ): ConsentsForClientResponse = suspendCancellableCoroutine {
        genericErrorLauncher.launch(
            context = context,
            listener = object : GenericErrorLauncher.Listener {
                override fun retry() {
                    it.resumeWhenActive(retryCommand)
                }

                override fun back() {
                    it.resumeWhenActive(ConsentsForClientResponse.COMPLETE)
                }
            },
        )
    }
}
