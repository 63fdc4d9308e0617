/*
 * Starts ConfirmingTwoFactorDeactivationActivity and returns the channel used to talk to it. A new
 * channel is created and attached to the launch Intent before the activity starts. The same
 * channel object is then returned, so the caller can send Requests and await Confirm or Cancel.
 */
package com.belbero.waas.twofa.deactivation.confirmation

import android.content.Context
import android.content.Intent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance

internal class ConfirmingTwoFactorDeactivationLauncher(
  private val context: Context
) : ConfirmingTwoFactorDeactivationActivity.Launcher {

  override suspend fun launch(): MessageChannel<ConfirmingTwoFactorDeactivationActivity.Request, ConfirmingTwoFactorDeactivationActivity.Response> =
    MessageChannel<ConfirmingTwoFactorDeactivationActivity.Request, ConfirmingTwoFactorDeactivationActivity.Response>().run {
      // putMessageChannel comes before startActivity in this chain, so the Intent already carries
      // the channel when it is sent.
      Intent(context, ConfirmingTwoFactorDeactivationActivity::class.java)
        .singleInstance()
        .putMessageChannel(this)
        .also(context::startActivity)
      // This is the last expression of run, so the launch returns the channel itself.
      this
    }
}
