/*
 * Starts ConfirmingTwoFactorDeactivationInfoActivity and returns the channel used to talk to it.
 * It creates a fresh channel, places it in the launch Intent and starts the activity. It then
 * returns that same channel object, so the caller and the new activity share it.
 */
package com.belbero.waas.twofa.deactivation.confirmation

import android.content.Context
import android.content.Intent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance

internal class ConfirmingTwoFactorDeactivationInfoLauncher(
  private val context: Context
) : ConfirmingTwoFactorDeactivationInfoActivity.Launcher {

  override suspend fun launch(): MessageChannel<ConfirmingTwoFactorDeactivationInfoActivity.Request, ConfirmingTwoFactorDeactivationInfoActivity.Response> =
    MessageChannel<ConfirmingTwoFactorDeactivationInfoActivity.Request, ConfirmingTwoFactorDeactivationInfoActivity.Response>().run {
      // The channel is put into the Intent before startActivity, so the activity can find it when
      // it starts.
      Intent(context, ConfirmingTwoFactorDeactivationInfoActivity::class.java)
        .singleInstance()
        .putMessageChannel(this)
        .also(context::startActivity)
      // run returns its last expression, so this hands the channel, not the Intent, back to the
      // caller.
      this
    }
}
