/*
 * Opens the system chooser with a send intent addressed to one recipient.
 */
package com.belbero.waas.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.belbero.waas.locallogger.LocalLogger

internal class EmailUtilImpl(private val context: Context) : EmailUtil {

    override fun sendEmail(address: String?) {
        // Null or blank addresses are ignored without any message.
        if (address.isNullOrBlank()) {
            return
        }
        try {
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "plain/text"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
            }
            context.startActivity(Intent.createChooser(intent, "Send mail..."))
        } catch (e: ActivityNotFoundException) {
            // With no activity able to handle the intent, the error is logged and nothing else
            // happens.
            LocalLogger.e(e)
        }
    }
}
