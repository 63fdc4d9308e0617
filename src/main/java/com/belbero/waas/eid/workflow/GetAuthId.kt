/*
 * Resolves an auth code by following HTTP redirects by hand until a Location header's query
 * contains "code". getAuthId runs on the IO dispatcher with a fresh process-wide CookieManager, so
 * cookies set along the chain are sent on later hops. It wraps the outcome as Success or Failure.
 */
package com.belbero.waas.eid.workflow

import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.utils.getQueries
import com.belbero.waas.utils.requireNotNull
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import java.net.CookieHandler
import java.net.CookieManager
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only responses without a Location count toward this, so calls at counts 0 through 4 connect and
 * count 5 throws.
 */
private const val MAX_RETRY_COUNT = 5

internal suspend fun getAuthId(url: String) = withContext(Dispatchers.IO) {
    val previousHandler = CookieHandler.getDefault()
    try {
        CookieHandler.setDefault(CookieManager())
        Success(getCode(url))
    } catch (e: WaaSException) {
        Failure(e)
    } catch (throwable: Throwable) {
        // Rethrown so coroutine cancellation propagates instead of becoming a Failure.
        if (throwable is CancellationException) throw throwable
        Failure(WaaSGeneralException(throwable))
    } finally {
        // Restores the previous process-wide handler so later connections do not share these cookies.
        CookieHandler.setDefault(previousHandler)
    }
}

private fun getCode(url: String, retryCount: Int = 0): String {
    // The IllegalStateException thrown here reaches getAuthId's Throwable branch and becomes a
    // WaaSGeneralException Failure.
    if (retryCount >= MAX_RETRY_COUNT) error("Retry count exceeded the limit <$MAX_RETRY_COUNT>")
    val connection = (URL(url).openConnection() as HttpURLConnection).apply {
        instanceFollowRedirects = false // we need to check the redirect url for the auth code
    }
    LocalLogger.v("[GET-AUTH-ID] from $url")
    val locationHeader = try {
        connection.connect()
        val responseCode = connection.responseCode
        val location = connection.getHeaderField("Location")
        // The query of the redirect may carry the auth code, so it is not logged
        LocalLogger.v("[Response] $responseCode [Location] ${location?.substringBefore('?')}")
        location
    } finally {
        connection.disconnect()
    }
    return if (!locationHeader.isNullOrBlank()) {
        with(locationHeader.getQueries()) {
            if (containsKey("code")) return get("code").requireNotNull("Expected code to be available")
        }
        // Following a redirect restarts at retry count zero, so only blank or missing Location
        // responses use up the limit.
        getCode(locationHeader)
    } else {
        getCode(url, retryCount + 1)
    }
}
