/*
 * Starts the selector activity with the options and the app name as extras. It also passes a
 * Messenger whose Handler turns the reply into a listener callback. A reply carrying an
 * AuthentMethodOption under EXTRA-RESPONSE counts as a selection, and anything else counts as a
 * cancel.
 */
package com.belbero.waas.core.ti.aok.authentselector

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.os.Messenger

import com.belbero.waas.AuthentMethodOption
import com.belbero.waas.AuthentMethodSelector
import com.belbero.waas.utils.MessengerThread
import com.belbero.waas.utils.requireNotNull

/**
 * Launches the selector activity and receives the result through a Messenger.
 */
class AuthentMethodSelectorImpl : AuthentMethodSelector {

    override fun launchSelector(
        context: Context,
        options: List<AuthentMethodOption>,
        listener: AuthentMethodSelector.AuthentMethodSelectionListener,
        appName: String?,
    ) {
        // NEW_TASK lets this start from a non-Activity context. CLEAR_TOP replaces a running
        // selector, with this intent, instead of stacking a second one.
        val intent = Intent(context, AuthentMethodSelectorActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            // The Messenger wraps a Handler bound to MessengerThread's looper, so the reply is
            // handled on that thread, not on the caller's.
            putExtra("com.belbero.waas/core/ti/barmer/EXTRA-MESSENGER", Messenger(MessageHandler(listener)))
            putExtra("com.belbero.waas/core/ti/barmer/EXTRA-OPTIONS", AuthentMethodOptions(options))
            putExtra("com.belbero.waas/core/ti/barmer/EXTRA_AUTH_APP_NAME", appName)
        }
        context.startActivity(intent)
    }

    /**
     * A new handler is made per launch, so each reply reaches the listener of the launch that
     * created it.
     */
    private class MessageHandler(private val listener: AuthentMethodSelector.AuthentMethodSelectionListener) : Handler(MessengerThread.looper()) {

        override fun handleMessage(msg: Message) {
            val bundle = Message.obtain(msg).data.requireNotNull("No data from message")
            // A missing key or a value of another type becomes null through the safe cast. That
            // null is reported as a cancellation, which matches the controller sending null on
            // cancel.
            val option = bundle.getSerializable("com.belbero.waas/core/ti/barmer/EXTRA-RESPONSE") as? AuthentMethodOption
            if (option == null) {
                listener.onSelectionCancelled()
            } else {
                listener.onAuthentMethodSelected(option)
            }
        }
    }
}
