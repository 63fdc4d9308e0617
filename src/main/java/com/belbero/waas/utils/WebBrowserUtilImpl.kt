/*
 * Opens a URL by starting an Android view intent for it, and does nothing for null or blank input.
 */
package com.belbero.waas.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.belbero.waas.locallogger.LocalLogger

/** Default implementation of [WebBrowserUtil]. */
internal class WebBrowserUtilImpl(private val context: Context) : WebBrowserUtil {

    override fun openUrl(url: String?) {
        if (!url.isNullOrBlank()) {
            try {
                // singleInstance is applied before the URI data is set; if no app can handle the
                // URL, the exception is logged and the call returns normally.
                context.startActivity(
                    (Intent(Intent.ACTION_VIEW)).singleInstance().apply { data = Uri.parse(url) }
                )
            } catch (e: ActivityNotFoundException) {
                LocalLogger.e(e)
            }
        }
    }
}
