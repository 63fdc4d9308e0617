/*
 * Runs an identification flow: it looks up the latest coupon, shows a case detail screen when one
 * exists, falls back to an intro screen when none is found, and then requests an ident code. Each
 * later step is wrapped in catching and flattened, so a thrown exception becomes a Failure while
 * coroutine cancellation still propagates. A Failure at any stage skips the later stages and is
 * returned. The screens are bridged into coroutines by suspending until a listener callback
 * resumes them.
 */
package com.belbero.waas.service.requesthandlers.auth

import android.content.Context
import com.belbero.waas.PostIdentIntroLauncher
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.postident.CouponStatusDTO
import com.belbero.waas.postident.IdentCaseDetailScreenLauncher
import com.belbero.waas.postident.IdentCodeException
import com.belbero.waas.postident.IdentCodeRequestHandler
import com.belbero.waas.postident.IdentCodeResponse
import com.belbero.waas.postident.PostIdentService
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.NotFoundException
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
 * Holds no state of its own, so each handle call runs the whole flow again from the coupon lookup.
 */
internal class PostIdentHandler(
    private val context: Context,
    private val identCodeRequestHandler: IdentCodeRequestHandler,
    private val postIdentIntroLauncher: PostIdentIntroLauncher,
    private val caseDetailScreen: IdentCaseDetailScreenLauncher,
    private val postIdentService: PostIdentService,
) {
    /**
     * Returns Success(Unit) when the user cancels on the case screen or the code request ends
     * without a passed-on error.
     */
    suspend fun handle(): WaaSResult<Unit> {
        val latestCoupon = postIdentService.getLatestCoupon()
        return catching {
            val caseResponse = catching {
                when (latestCoupon) {
                    is Success -> {
                        val postIdentCoupon = latestCoupon.data
                        // Only an EXPIRED status counts as expired; any other status shows the
                        // case as created.
                        val hasCouponExpired = CouponStatusDTO.EXPIRED == postIdentCoupon.status
                        // Suspends here until the user picks an action on the case screen.
                        Success(
                            showCaseCreatedOrExpired(
                                hasCouponExpired,
                                postIdentCoupon.caseId,
                                postIdentCoupon.couponExpiresAt
                            )
                        )
                    }

                    is Failure -> latestCoupon
                }
            }.flatten()

            val mappedResponse = catching {
                when (caseResponse) {
                    is Success -> caseResponse.just(caseResponse.data)
                    is Failure -> caseResponse
                }
            }.flatten()

            // A missing coupon is not an error: it starts the flow from the intro screen
            val identCodeResult = catching {
                when (mappedResponse) {
                    is Success -> mappedResponse
                    is Failure -> if (mappedResponse.error is NotFoundException) {
                        mappedResponse.just(IdentCodeResponse.NoExistingCouponFound)
                    } else {
                        Failure(mappedResponse.error)
                    }
                }
            }.flatten()

            // Only a Success reaches proceedFlow; a Failure from the coupon lookup or the case
            // screen is returned to the caller as it stands.
            when (identCodeResult) {
                is Success -> proceedFlow(identCodeResult.data)

                is Failure -> identCodeResult
            }
        }.flatten()
    }

    private suspend fun showCaseCreatedOrExpired(
        hasCouponExpired: Boolean,
        caseId: String,
        expirationDate: String,
    ): IdentCodeResponse {
        // The listener callbacks resume the coroutine, so only one of them may fire, because
        // resuming a continuation twice throws IllegalStateException. Cancelling the caller ends
        // the wait, but nothing here closes the screen.
        return suspendCancellableCoroutine { continuation ->
            caseDetailScreen.launch(
                context,
                hasCouponExpired,
                caseId,
                expirationDate,
                object : IdentCaseDetailScreenLauncher.Listener {
                    override fun onConfirm() {
                        continuation.resume(IdentCodeResponse.Cancelled)
                    }

                    // Trying another method is handled the same way as confirming: both end the
                    // flow as Cancelled.
                    override fun tryOtherMethod() {
                        continuation.resume(IdentCodeResponse.Cancelled)
                    }

                    override fun requestNewCoupon() {
                        // Only this choice moves on to requesting a new code.
                        continuation.resume(IdentCodeResponse.Continue)
                    }
                })
        }
    }

    /**
     * Cancelled ends with Success, and Continue goes straight to requestCode. Any other response,
     * such as NoExistingCouponFound, falls through to the intro screen.
     */
    private suspend fun proceedFlow(identCodeResponse: IdentCodeResponse): WaaSResult<Unit> {
        when (identCodeResponse) {
            IdentCodeResponse.Cancelled -> {
                // Cancelled ident
                return Success(Unit)
            }

            IdentCodeResponse.Continue -> {
                return requestCode()
            }

            else -> Unit
        }

        // The launch result is read as a Boolean, where true means the user accepted the intro and
        // false ends the flow.
        val introResult = catching { postIdentIntroLauncher.launch() }
        return catching {
            when (introResult) {
                // A declined intro screen ends in a restart by the user
                is Success ->
                    if (!introResult.data) {
                        introResult.just(UserException.IdentFlow.RestartByUser)
                    } else {
                        requestCode()
                    }

                is Failure -> introResult
            }
        }.flatten()
    }

    /**
     * Requests an ident code and is reached both from the case screen's Continue and from an
     * accepted intro screen.
     */
    private suspend fun requestCode(): WaaSResult<Unit> {
        val codeResult = identCodeRequestHandler.requestCode()
        // A Cancelled error becomes RestartByUser and a Pending error becomes Unit; any other
        // error is passed on.
        val recoveredResult = catching<WaaSResult<Any?>> {
            when (codeResult) {
                is Success -> codeResult
                is Failure -> when (val error = codeResult.error) {
                    is IdentCodeException.Cancelled -> codeResult.just(UserException.IdentFlow.RestartByUser)
                    is IdentCodeException.Pending -> codeResult.just(Unit)
                    else -> codeResult.just(error)
                }
            }
        }.flatten()

        // Any Success from the recovery step is reduced to Success(Unit), whatever data it holds.
        return catching {
            when (recoveredResult) {
                is Success -> Success(Unit)
                is Failure -> recoveredResult
            }
        }.flatten()
    }

    // Wraps the block's value in a result; cancellation is passed on, any other throwable becomes a failure
    private inline fun <T> catching(block: () -> T): WaaSResult<T> =
        try {
            // Because catching is inline, block may call suspend functions of the enclosing
            // coroutine, as handle and proceedFlow do.
            Success(block())
        } catch (e: WaaSException) {
            // A WaaSException is kept as it is rather than wrapped.
            Failure(e)
        } catch (e: Throwable) {
            // Rethrown so that coroutine cancellation, including cancellation while
            // suspendCancellableCoroutine waits, is not reported as a Failure.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
}
