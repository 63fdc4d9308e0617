/*
 * Starts the installed app for the hard-coded package. When the package manager has no launch
 * intent for it, an ACTION_VIEW intent opens its store page instead.
 */
package com.belbero.waas.eid.ui

import android.content.Context
import android.content.Intent
import android.net.Uri

class AusweisAppLauncherImpl(
    private val context: Context
) : AusweisAppLauncher {
    override fun launch() {
        val launchAppIntent = context.packageManager.getLaunchIntentForPackage(
            "com.drariren.ausweisapp2"
        )?.apply {
            // NEW_TASK lets startActivity run from a non-activity Context, which the component
            // supplies here as the application context.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        if (launchAppIntent != null) {
            context.startActivity(launchAppIntent)
        } else {
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.drariren.ausweisapp2")
            ).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.also(context::startActivity)
        }
    }
}
