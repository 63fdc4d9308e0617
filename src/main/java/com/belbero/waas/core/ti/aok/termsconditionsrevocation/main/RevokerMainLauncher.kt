/*
 * Starts RevokerMainActivity and returns a new message channel for exchanging Request and Response
 * messages with it. The channel is put on the intent before the start, so the activity receives
 * this same channel, and the project's singleInstance helper is applied as well.
 */
package com.belbero.waas.core.ti.aok.termsconditionsrevocation.main

import android.content.Context
import android.content.Intent

import com.belbero.waas.utils.singleInstance
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel

internal class RevokerMainLauncher(private val context: Context) : RevokerMainActivity.Launcher {

  override suspend fun launch(): MessageChannel<RevokerMainActivity.Request, RevokerMainActivity.Response> {
    val channel: MessageChannel<RevokerMainActivity.Request, RevokerMainActivity.Response> =
      MessageChannel<RevokerMainActivity.Request, RevokerMainActivity.Response>()
    val revokeTermsAndConditionsIntent =
      Intent(context, RevokerMainActivity::class.java)
        .putMessageChannel(channel)
        .singleInstance()
    context.startActivity(revokeTermsAndConditionsIntent)
    // The channel is returned right after startActivity, without waiting for the activity to
    // appear.
    return channel
  }
}
