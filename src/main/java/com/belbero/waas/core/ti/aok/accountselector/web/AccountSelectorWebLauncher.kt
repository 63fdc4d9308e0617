/*
 * Starts the web activity and gives the caller a new message channel for talking to it. The
 * channel is created first, put into the intent, and the intent is marked with singleInstance
 * before startActivity. The same channel is then returned, and the caller sends requests such as
 * OpenWebView on it.
 */
package com.belbero.waas.core.ti.aok.accountselector.web

import android.content.Context
import android.content.Intent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance

class AccountSelectorWebLauncher(private val context: Context) : AccountSelectorWebActivity.Launcher {
    override suspend fun launch(): MessageChannel<AccountSelectorWebActivity.Request, AccountSelectorWebActivity.Response> =
        MessageChannel<AccountSelectorWebActivity.Request, AccountSelectorWebActivity.Response>()
            .also { channel ->
                Intent(context, AccountSelectorWebActivity::class.java)
                    .putMessageChannel(channel)
                    .singleInstance()
                    .let { intent -> context.startActivity(intent) }
            }
}
