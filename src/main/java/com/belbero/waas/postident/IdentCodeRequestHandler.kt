/*
 * Runs the flow that requests an identification code. It shows an input screen, looks up the
 * user's email, asks PostIdentService for a coupon, waits for the user to confirm it, and then
 * shows a case detail screen. Each screen is wrapped in suspendCancellableCoroutine, so the caller
 * stays suspended until a listener callback resumes it. Outcomes travel as WaaSResult values.
 * Thrown WaaSExceptions and other throwables become Failure, but CancellationException is rethrown
 * so coroutine cancellation still propagates. Validation errors from the service send the user
 * back to the input screen through handleResponse, which can re-enter requestIdentCode.
 */
package com.belbero.waas.postident

import android.content.Context
import com.belbero.waas.account.AuthService
import com.belbero.waas.utils.errorhandling.BadRequestException
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The same context is passed to every screen launch. The two services are only used inside
 * requestIdentCode.
 */
internal class IdentCodeRequestHandler(
    private val context: Context,
    private val codeRequestScreen: IdentCodeRequestScreenLauncher,
    private val codeRequestSuccess: IdentCodeRequestSuccessScreenLauncher,
    private val caseDetailScreen: IdentCaseDetailScreenLauncher,
    private val postIdentService: PostIdentService,
    private val authService: AuthService
) {

    /**
     * The first input screen has no prefilled names and no notification. If the user picks another
     * method, the result is Failure(IdentCodeException.Cancelled), not a Success.
     */
    suspend fun requestCode(): WaaSResult<IdentCodeResponse> {
        val response = showInputScreen(
            IdentCodeRequestScreenLauncher.Params(
                null,
                null,
                null
            )
        )
        return handleResponse(response)
    }

    private suspend fun showInputScreen(
        params: IdentCodeRequestScreenLauncher.Params
    ): IdentCodeRequestScreenLauncher.Response {
        // The coroutine stays suspended until onChannelResponse fires or the caller is cancelled.
        // The listener must resume it at most once, because a second resume on a continuation
        // throws IllegalStateException.
        return suspendCancellableCoroutine { continuation ->
            codeRequestScreen.launch(
                context,
                params,
                object : IdentCodeRequestScreenLauncher.ChannelListener {
                    override fun onChannelResponse(
                        response: IdentCodeRequestScreenLauncher.Response
                    ) {
                        continuation.resume(response)
                    }
                }
            )
        }
    }

    private suspend fun handleResponse(response: IdentCodeRequestScreenLauncher.Response): WaaSResult<IdentCodeResponse> {
        // The when is exhaustive over the two response types. Note that TryOtherMethod here
        // becomes a Failure, while the later screens report IdentCodeResponse.Cancelled as a
        // Success value.
        return when (response) {
            is IdentCodeRequestScreenLauncher.Response.RequestIdentCode -> requestIdentCode(response.firstName, response.lastName)
            is IdentCodeRequestScreenLauncher.Response.TryOtherMethod -> Failure(IdentCodeException.Cancelled)
        }
    }

    /**
     * Each stage only runs if the stage before it succeeded. The stages are emails, coupon,
     * confirmation, validation recovery and case screen. A Failure from any stage passes through
     * the later whens unchanged.
     */
    private suspend fun requestIdentCode(firstName: String, lastName: String): WaaSResult<IdentCodeResponse> {
        val emailsResult = authService.getUserEmails()
        // Each step wraps its outcome so that thrown errors become failures, then flattens it again
        val result: WaaSResult<WaaSResult<IdentCodeResponse>> = try {
            Success(
                when (emailsResult) {
                    is Failure -> emailsResult
                    is Success -> {
                        // Only the first email is used as the login. An empty list makes first()
                        // throw NoSuchElementException, which the outer catch turns into
                        // Failure(WaaSGeneralException).
                        val userLogin = emailsResult.data.first()
                        val couponResult = postIdentService.requestIdentCode(firstName, lastName, userLogin)
                        val confirmationResult: WaaSResult<WaaSResult<IdentCodeResponse>> = try {
                            Success(
                                when (couponResult) {
                                    is Failure -> couponResult
                                    is Success -> {
                                        val coupon = couponResult.data
                                        // The Succeeded value built here carries the coupon's
                                        // caseId and couponExpiresAt, not data from the
                                        // confirmation screen.
                                        val idResponse = awaitUserConfirmation(userLogin, coupon.caseId, coupon.couponExpiresAt)
                                        Success(idResponse)
                                    }
                                }
                            )
                        } catch (e: WaaSException) {
                            Failure(e)
                        } catch (tryCatch: Throwable) {
                            if (tryCatch is CancellationException) {
                                throw tryCatch
                            }
                            Failure(WaaSGeneralException(tryCatch))
                        }
                        val identResult = confirmationResult.flatten()

                        // On validation errors the input screen is shown again with the field notifications
                        val recoveredResult: WaaSResult<WaaSResult<IdentCodeResponse>> = try {
                            Success(
                                when (identResult) {
                                    is Success -> identResult
                                    is Failure -> {
                                        val exception = identResult.error
                                        // A notification exists only when the error is a
                                        // BadRequestException whose standard error body has a
                                        // non-null validation map. Every other failure is returned
                                        // as is.
                                        val notification = (exception as? BadRequestException)
                                            ?.standardErrorBody?.error?.validation?.asNotification()
                                        if (notification != null) {
                                            // The input screen opens again with the names the user
                                            // entered and the field messages. Resubmitting runs
                                            // the whole sequence again recursively, including the
                                            // email lookup. So each rejected attempt adds one
                                            // nested call, and choosing another method ends the
                                            // flow with Failure(Cancelled).
                                            handleResponse(
                                                showInputScreen(
                                                    IdentCodeRequestScreenLauncher.Params(
                                                        firstName,
                                                        lastName,
                                                        notification
                                                    )
                                                )
                                            )
                                        } else {
                                            Failure(exception)
                                        }
                                    }
                                }
                            )
                        } catch (e: WaaSException) {
                            Failure(e)
                        } catch (tryCatch: Throwable) {
                            if (tryCatch is CancellationException) {
                                throw tryCatch
                            }
                            Failure(WaaSGeneralException(tryCatch))
                        }
                        val idResult = recoveredResult.flatten()

                        // Cancelled, NoExistingCouponFound and Continue are returned as they are.
                        // Only Succeeded goes on to the case detail screen.
                        val caseResult: WaaSResult<WaaSResult<IdentCodeResponse>> = try {
                            Success(
                                when (idResult) {
                                    is Failure -> idResult
                                    is Success -> when (val idResponse = idResult.data) {
                                        is IdentCodeResponse.Cancelled,
                                        is IdentCodeResponse.NoExistingCouponFound,
                                        is IdentCodeResponse.Continue -> idResult.just(idResponse)
                                        is IdentCodeResponse.Succeeded -> {
                                            // The case screen resolves to either Succeeded with
                                            // the same case id and expiry, or Cancelled.
                                            val response = showCaseCreated(idResponse.caseId, idResponse.expiresAt)
                                            Success(response)
                                        }
                                    }
                                }
                            )
                        } catch (e: WaaSException) {
                            Failure(e)
                        } catch (tryCatch: Throwable) {
                            if (tryCatch is CancellationException) {
                                throw tryCatch
                            }
                            Failure(WaaSGeneralException(tryCatch))
                        }
                        caseResult.flatten()
                    }
                }
            )
        } catch (e: WaaSException) {
            // This outer catch covers the email branch, including errors thrown before the inner
            // try blocks run.
            Failure(e)
        } catch (tryCatch: Throwable) {
            if (tryCatch is CancellationException) {
                throw tryCatch
            }
            Failure(WaaSGeneralException(tryCatch))
        }
        return result.flatten()
    }

    /**
     * Confirming yields Succeeded, and trying another method yields Cancelled. The screen never
     * reports a failure itself.
     */
    private suspend fun awaitUserConfirmation(
        userEmail: String,
        caseId: String,
        expiresAt: String
    ): IdentCodeResponse {
        return suspendCancellableCoroutine { continuation ->
            codeRequestSuccess.launch(
                context,
                userEmail,
                object : IdentCodeRequestSuccessScreenLauncher.Listener {
                    override fun onConfirm() {
                        continuation.resume(
                            IdentCodeResponse.Succeeded(
                                caseId = caseId,
                                expiresAt = expiresAt
                            )
                        )
                    }

                    override fun tryOtherMethod() {
                        continuation.resume(IdentCodeResponse.Cancelled)
                    }
                }
            )
        }
    }

    private suspend fun showCaseCreated(
        caseId: String,
        expirationDate: String
    ): IdentCodeResponse {
        // Only onConfirm and tryOtherMethod resume the continuation.
        return suspendCancellableCoroutine { continuation ->
            caseDetailScreen.launch(
                context,
                false,
                caseId,
                expirationDate,
                object : IdentCaseDetailScreenLauncher.Listener {
                    override fun onConfirm() {
                        continuation.resume(
                            IdentCodeResponse.Succeeded(
                                caseId = caseId,
                                expiresAt = expirationDate
                            )
                        )
                    }

                    // This callback does not resume the continuation. If it fires, the coroutine
                    // stays suspended until one of the other two callbacks fires or the caller is
                    // cancelled.
                    override fun requestNewCoupon() {
                        // Not handled in this flow
                    }

                    override fun tryOtherMethod() {
                        continuation.resume(IdentCodeResponse.Cancelled)
                    }
                }
            )
        }
    }

    /**
     * A missing key becomes an empty string. For example, the map {"lastName" to "required"} gives
     * firstName "", lastName "required" and kvnr "". A null receiver gives three empty strings,
     * although the only caller passes a non-null map.
     */
    private fun Map<String, String>?.asNotification(): IdentCodeRequestScreenLauncher.Notification =
        IdentCodeRequestScreenLauncher.Notification(
            firstName = this?.get("firstName").orEmpty(),
            lastName = this?.get("lastName").orEmpty(),
            kvnr = this?.get("kvnr").orEmpty()
        )
}
