/*
 * Opens the intro activity and turns its reply into a listener call. A coroutine in AppScope
 * creates a MessageChannel, attaches it to the launch intent, starts the activity, then suspends
 * until a Response arrives. Back maps to onBack and Continue to onContinue.
 */
package com.belbero.waas.core.ti.aok.identintro

import android.content.Context
import android.content.Intent
import com.belbero.waas.IdentIntroScreenOptionsChooser
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.singleInstance
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.messenger.receive
import kotlinx.coroutines.launch

internal class IdentIntroLauncherImpl : IdentIntroScreenOptionsChooser {

  override fun launch(context: Context, listener: IdentIntroScreenOptionsChooser.IdentIntroScreenListener) {
    AppScope.launch {
      val channel = MessageChannel()

      val intent = Intent(context, IdentIntroActivity::class.java)
        .singleInstance()
        .putMessageChannel(channel)
      context.startActivity(intent)

      // use closes the channel once the single response is handled, or when receive throws.
      channel.use {
        when (val response = channel.receive<IdentIntroActivity.Response>()) {
          is IdentIntroActivity.Response.Back -> listener.onBack()
          is IdentIntroActivity.Response.Continue -> listener.onContinue()
        }
      }
    }
  }
}
