/*
 * Starts the in-progress activity in a new task with a fresh message channel attached, marking it
 * launched first. It returns a handle whose finish closes that channel and clears the mark.
 */
package com.belbero.waas.inprogress

import android.content.Context
import android.content.Intent
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel

/**
 * Implementation of InProgressActivityLauncher that starts the InProgressActivity
 * and allows for closing it again
 */
internal class InProgressActivityLauncherImpl(private val context: Context) :
    InProgressActivityLauncher {

    override suspend fun launch(): InProgressActivityLauncher.LaunchedActivity {
        LocalLogger.v("SessionDebug - InProgressActivityLauncherWithFix launch")
        val channel = MessageChannel()

        val intent = Intent(context, InProgressActivity::class.java).apply {
            // Android requires this flag when the given context is not an Activity.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        val intentWithChannel = intent.putMessageChannel(channel)

        // Set before startActivity because the activity's onCreate finishes itself when this flag
        // is unset.
        InProgressActivity.setLaunched()
        context.startActivity(intentWithChannel)

        return object : InProgressActivityLauncher.LaunchedActivity {
            override fun finish() {
                channel.close()
                InProgressActivity.resetLaunched()
            }
        }
    }
}
