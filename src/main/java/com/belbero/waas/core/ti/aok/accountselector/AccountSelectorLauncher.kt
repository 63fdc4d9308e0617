/*
 * Starts AccountSelectorActivity with a new MessageChannel stored in its Intent and returns that
 * same channel, so the caller can send Requests to the screen and read its Responses. Each launch
 * creates a separate channel.
 */
package com.belbero.waas.core.ti.aok.accountselector

import android.content.Context
import android.content.Intent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance

internal class AccountSelectorLauncher(
  private val context: Context
) : AccountSelectorActivity.Launcher {

  override suspend fun launch(): MessageChannel<AccountSelectorActivity.Request, AccountSelectorActivity.Response> {
    val channel = MessageChannel<AccountSelectorActivity.Request, AccountSelectorActivity.Response>()
    context.startActivity(
      Intent(context, AccountSelectorActivity::class.java)
        .putMessageChannel(channel)
        .singleInstance()
    )
    return channel
  }
}
