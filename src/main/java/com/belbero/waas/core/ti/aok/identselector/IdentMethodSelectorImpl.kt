/*
 * Starts the selector activity and turns its reply into a listener call. The Messenger wraps a
 * Handler running on MessengerThread's looper and is passed in the intent. The activity sends back
 * one message whose response extra is either an option or null, and handleMessage maps that to
 * onIdentMethodSelected or onSelectionCancelled.
 */
package com.belbero.waas.core.ti.aok.identselector

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.os.Messenger
import com.belbero.waas.IdentMethodOption
import com.belbero.waas.IdentMethodSelector
import com.belbero.waas.utils.MessengerThread

internal class IdentMethodSelectorImpl : IdentMethodSelector {

  override fun launchSelector(
    context: Context,
    options: List<IdentMethodOption>,
    onIdentMethodSelected: IdentMethodSelector.IdentMethodSelectionListener,
  ) {
    val messenger = Messenger(MessageHandler(onIdentMethodSelected))
    val intent =
      Intent(context, IdentMethodSelectorActivity::class.java).apply {
        // NEW_TASK allows launching from a non-activity context. CLEAR_TOP replaces a selector that
        // is already open, with this intent, instead of stacking another.
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or
          Intent.FLAG_ACTIVITY_CLEAR_TOP or
          Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        putExtra(IdentMethodSelectorActivity.EXTRA_MESSENGER, messenger)
        // Wrapped so the whole list goes into the intent as a single Parcelable extra.
        putExtra(IdentMethodSelectorActivity.EXTRA_OPTIONS, IdentMethodOptions(options))
      }
    context.startActivity(intent)
  }

  private class MessageHandler(
    private val onIdentMethodSelected: IdentMethodSelector.IdentMethodSelectionListener
  ) : Handler(MessengerThread.looper()) {

    /**
     * Any message without an IdentMethodOption under the response key ends as
     * onSelectionCancelled. That includes the null sent on back and a message with no bundle.
     */
    override fun handleMessage(msg: Message) {
      @Suppress("DEPRECATION")
      val value = Message.obtain(msg).data?.getSerializable(IdentMethodSelectorActivity.EXTRA_RESPONSE)

      (value as? IdentMethodOption)?.also { option ->
        onIdentMethodSelected.onIdentMethodSelected(option)
        return
      }

      onIdentMethodSelected.onSelectionCancelled()
    }
  }
}
