/*
 * Starts SmsTanIntroActivity and hands it a fresh MessageChannel for requests and responses. The
 * channel is attached to the intent with putMessageChannel, and singleInstance is applied before
 * startActivity. The same channel object is returned to the caller through also.
 */
package com.belbero.waas.sms.infoscreen

import android.content.Context
import android.content.Intent
import com.belbero.waas.sms.infoscreen.SmsTanIntroActivity.Request
import com.belbero.waas.sms.infoscreen.SmsTanIntroActivity.Response
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance

internal class SmsTanIntroScreen(
    private val context: Context
) : SmsTanIntroActivity.Screen {
    override suspend fun launch() = MessageChannel<Request, Response>().also { channel ->
        val intent = Intent(context, SmsTanIntroActivity::class.java)
            .putMessageChannel(channel)
            .singleInstance()

        context.startActivity(intent)
    }
}
