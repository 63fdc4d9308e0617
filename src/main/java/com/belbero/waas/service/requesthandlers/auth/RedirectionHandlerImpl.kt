/*
 * Completes an authentication redirect. The incoming URL is tagged with its QR-auth flag and with
 * the hosting-app mode from the stored config. A QR-auth URL then has its success or failure shown
 * through the display. Any other URL is opened in a browser when redirection is enabled and the
 * transaction was not cancelled. A cancelled transaction ends quietly. Otherwise the URL becomes a
 * flow result string and is passed to the response handler as an AUTH operation. Each stage runs
 * inside catching, so a thrown error turns into a Failure that later stages pass along unchanged.
 */
package com.belbero.waas.service.requesthandlers.auth

import android.content.Context
import com.belbero.waas.service.ResponseHandler
import com.belbero.waas.service.handleBy
import com.belbero.waas.service.requesthandlers.auth.redirection.RedirectionResult
import com.belbero.waas.service.requesthandlers.auth.redirection.RedirectionResultDisplay
import com.belbero.waas.service.response.Operation
import com.belbero.waas.service.response.OperationResult
import com.belbero.waas.storage.SPConfigProvider
import com.belbero.waas.utils.WebBrowserUtil
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.just
import com.belbero.waas.utils.getQueries
import java.util.concurrent.CancellationException
import java.util.regex.Pattern

internal class RedirectionHandlerImpl(
    private val display: RedirectionResultDisplay,
    private val spConfigProvider: SPConfigProvider,
    private val webBrowserUtil: WebBrowserUtil,
    private val responseHandler: ResponseHandler,
    private val context: Context
) : RedirectionHandler {

    override suspend fun handle(
        url: String,
        isQrAuth: Boolean
    ): WaaSResult<Unit> {
        // With no stored config, hosting-app mode counts as disabled.
        val redirectUrlResult = catching {
            url.asRedirectUrl(
                isQrAuth = isQrAuth,
                isRedirectionEnabled = spConfigProvider.getConfig()?.hostingAppModeEnabled ?: false
            )
        }

        // Side effects run only for a successful URL. flatten merges the nested result, so an
        // error thrown here and a failure from an earlier stage come out in the same shape.
        val openedResult = catching<WaaSResult<RedirectUrl>> {
            when (redirectUrlResult) {
                is Success -> {
                    val redirectUrl = redirectUrlResult.data
                    // QR auth shows the result on screen and never opens the browser, whatever the
                    // redirection setting is.
                    if (redirectUrl.isQrAuth) {
                        display.displayResult(context, redirectionResult(redirectUrl))
                    } else if (redirectUrl.isRedirectionEnabled && redirectUrl.url.transactionCancelled.not()) {
                        webBrowserUtil.openUrl(redirectUrl.url)
                    }
                    redirectUrlResult.just(redirectUrl)
                }
                is Failure -> redirectUrlResult
            }
        }.flatten()

        // A transaction replaced by a newer one finishes without a response
        val notCancelledResult = when (openedResult) {
            is Success -> if (openedResult.data.url.transactionCancelled) null else openedResult
            is Failure -> openedResult
        } ?: return Success(Unit)

        val asOperationResult = catching<WaaSResult<OperationResult.Success>> {
            when (notCancelledResult) {
                is Success -> Success(OperationResult.Success(redirectUrl = toFlowResult(notCancelledResult.data)))
                is Failure -> notCancelledResult
            }
        }.flatten()

        // A null from handleBy also ends the call with success.
        val handledResult = asOperationResult.handleBy(responseHandler, Operation.AUTH, "Flow Completed")
            ?: return Success(Unit)

        return catching<WaaSResult<Unit>> {
            when (handledResult) {
                is Success -> Success(Unit)
                is Failure -> handledResult
            }
        }.flatten()
    }

    // Wraps the block's value as success; cancellation is rethrown, other errors become failures
    private inline fun <T> catching(block: () -> T): WaaSResult<T> = try {
        Success(block())
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Failure(WaaSGeneralException(e))
    }

    private fun String.asRedirectUrl(
        isQrAuth: Boolean,
        isRedirectionEnabled: Boolean
    ) = RedirectUrl(
        url = this,
        isQrAuth = isQrAuth,
        isRedirectionEnabled = isRedirectionEnabled
    )

    /**
     * The outcome depends only on the "code" query parameter: "…?code=abc" gives Success, while
     * "…?code=" or no code at all gives Failure.
     */
    private fun redirectionResult(redirectUrl: RedirectUrl) = if (redirectUrl.url.getQueries()["code"].isNullOrBlank()) {
        RedirectionResult.Failure
    } else {
        RedirectionResult.Success
    }

    /**
     * On success, a QR URL is returned only if it matches validUrl. A non-QR URL becomes null when
     * redirection is enabled and the URL is valid. A failed redirect returns the URL with only its
     * error parameters kept.
     */
    private fun toFlowResult(redirectUrl: RedirectUrl): String? =
        when (redirectionResult(redirectUrl)) {
            is RedirectionResult.Success -> if (redirectUrl.isQrAuth) redirectUrl.url.takeIf { it.validUrl() } else redirectUrl.url.takeIf { !(redirectUrl.isRedirectionEnabled && it.validUrl()) }
            is RedirectionResult.Failure -> redirectUrl.url.sanitizeUrl()
        }

    private fun String.sanitizeUrl(): String {
        val mainUrl = substringBefore("?")
        val allQueryParameters = getQueries()
        val safeQueryParameters = allQueryParameters.filterKeys { safeToReturnUrlParamNames.contains(it) }
        val safeQueryParametersText = safeQueryParameters.entries.joinToString(separator = "&", transform = { "${it.key}=${it.value}" })
        val fullUrl = mainUrl + if (safeQueryParametersText.isNotEmpty()) "?$safeQueryParametersText" else ""

        return fullUrl
    }

    private val safeToReturnUrlParamNames = listOf(
        "error", "error_reason", "error_description"
    )

    /**
     * This is a plain substring test, so the marker matches anywhere in the URL, not only as a
     * query parameter.
     */
    private val String.transactionCancelled: Boolean
        get() = contains("error_reason=canceled_by_new_transaction")

    private data class RedirectUrl(
        val url: String,
        val isQrAuth: Boolean,
        val isRedirectionEnabled: Boolean
    )

    private fun String.validUrl() =
        Pattern.compile("^(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]").matcher(this).matches()
}
