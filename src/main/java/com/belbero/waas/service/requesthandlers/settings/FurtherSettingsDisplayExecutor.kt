/*
 * Opens a further-settings web page through FurtherSettingsLauncher and reports errors as a
 * WaaSResult. execute first calls getMoreSettingsUrl, which reads otherSettingsUrl from the SP
 * config. It then hands that URL, or a DynamicVisualElementStorage string when the URL is null, to
 * the launcher and suspends until the listener resumes it. Both methods keep a WaaSException as is
 * in a Failure, wrap any other throwable in WaaSGeneralException, and rethrow
 * CancellationException so coroutine cancellation still propagates.
 */
package com.belbero.waas.service.requesthandlers.settings

import android.content.Context
import com.belbero.waas.FurtherSettingsLauncher
import com.belbero.waas.storage.SPConfigProvider
import com.belbero.waas.utils.WebBrowserUtil
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

internal class FurtherSettingsDisplayExecutor(
    private val context: Context,
    private val furtherSettingsLauncher: FurtherSettingsLauncher,
    private val webBrowserUtil: WebBrowserUtil,
    private val spConfigProvider: SPConfigProvider
) {
    /**
     * A failed URL lookup is nested inside a Success so that both branches of the when share the
     * nested WaaSResult<WaaSResult<Unit>> type.
     */
    suspend fun execute(): WaaSResult<Unit> {
        val result: WaaSResult<WaaSResult<Unit>> = try {
            when (val urlResult = getMoreSettingsUrl()) {
                is Success -> {
                    val url = urlResult.data
                    // The result delivered by the launcher's listener is returned as is
                    return suspendCancellableCoroutine { continuation ->
                        furtherSettingsLauncher.launch(
                            context,
                            url ?: DynamicVisualElementStorage.strings.profileSettingsMoreWebUrl,
                            object : FurtherSettingsLauncher.Listener {
                                override fun handleFailure(exception: Throwable) {
                                    // Resumes the suspended execute with a Failure, so that
                                    // callers only ever see WaaSException types.
                                    continuation.resume(
                                        if (exception is WaaSException) {
                                            Failure(exception)
                                        } else {
                                            Failure(WaaSGeneralException(exception))
                                        }
                                    )
                                }
                            }
                        )
                    }
                }
                is Failure -> Success(urlResult)
            }
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
        // Reached only on the URL-failure and exception paths, because a successful lookup returns
        // from inside the try.
        return result.flatten()
    }

    private suspend fun getMoreSettingsUrl(): WaaSResult<String?> =
        try {
            // A null config yields Success(null) rather than a Failure, which leaves execute to
            // apply its fallback URL.
            Success(spConfigProvider.getConfig()?.otherSettingsUrl)
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }
}
