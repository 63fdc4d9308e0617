/*
 * Opens the screen that lists user activities and reports the user's single choice back to the
 * listener. All work runs in a coroutine on AppScope, so launch returns before the screen opens.
 * The list and a fresh MessageChannel travel in the intent to UserActivityActivity. The coroutine
 * then waits on that channel for one Response and maps it to onShowMore or onClose.
 */
package com.belbero.waas.core.ti.aok.useractivity

import android.content.Context
import android.content.Intent
import com.belbero.waas.UserActivityLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class UserActivityLauncherImpl : UserActivityLauncher {

    override fun launch(
        context: Context,
        activities: List<UserActivityLauncher.UserActivity>,
        listener: UserActivityLauncher.Listener
    ) {
        AppScope.launch(Dispatchers.Default) {
            val channel = MessageChannel()
            val intent = Intent(context, UserActivityActivity::class.java)
                .putExtra("com.belbero.waas/core/ti/barmer/EXTRA-ACTIVITIES", UserActivityList(activities))
                .putMessageChannel(channel)
                .singleInstance()
            context.startActivity(intent)
            channel.use { c ->
                val result = c.receive() as UserActivityActivity.Response
                // Only one message is received, so each launch calls the listener at most once.
                when (result) {
                    is UserActivityActivity.Response.ShowMore -> listener.onShowMore()
                    is UserActivityActivity.Response.Close -> listener.onClose()
                }
            }
        }
    }
}
