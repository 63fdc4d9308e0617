/*
 * Starts the selector activity and receives its result through a Messenger whose Handler runs on
 * MessengerThread's looper. The intent carries the Messenger, the app name and the options wrapped
 * as GuestAccessOptions. The activity replies with a message holding an option or null, and the
 * handler turns that into onMethodSelected or onSelectionCancelled on the caller's listener.
 */
package com.belbero.waas.core.ti.aok.guestaccess

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.os.Messenger
import com.belbero.waas.GuestAccessSelector
import com.belbero.waas.GuestLoginOption
import com.belbero.waas.utils.MessengerThread

internal class GuestAccessSelectorImpl : GuestAccessSelector {

    override fun launchSelector(
        context: Context,
        options: List<GuestLoginOption>,
        appName: String,
        onMethodSelectedListener: GuestAccessSelector.GuestAccessSelectionListener
    ) {
        Intent(context, GuestAccessSelectorActivity::class.java)
            .apply {
                // NEW_TASK allows starting from a non-activity context; CLEAR_TOP replaces an
                // existing selector, with this intent, instead of stacking another.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_REORDER_TO_FRONT


                // The Handler captures the listener, so the listener stays reachable for as long
                // as the Messenger does.
                val messenger = Messenger(MessageHandler(onGuestAccessSelected = onMethodSelectedListener))
                putExtra(GuestAccessSelectorActivity.EXTRA_MESSENGER, messenger)
                putExtra(GuestAccessSelectorActivity.EXTRA_APP_NAME, appName)
                putExtra(
                    GuestAccessSelectorActivity.EXTRA_OPTIONS,
                    GuestAccessOptions(options)
                )
            }.also { context.startActivity(it) }
    }

    private class MessageHandler(
        private val onGuestAccessSelected: GuestAccessSelector.GuestAccessSelectionListener
    ) : Handler(MessengerThread.looper()) {
        override fun handleMessage(msg: Message) {
            // Message.obtain(msg) copies the incoming message before its data bundle is read.
            val data = Message
                .obtain(msg)
                .data
                ?.getSerializable(GuestAccessSelectorActivity.EXTRA_RESPONSE) as? GuestLoginOption

            if (data == null) {
                onGuestAccessSelected.onSelectionCancelled()
            } else {
                onGuestAccessSelected.onMethodSelected(data)
            }

        }
    }
}
