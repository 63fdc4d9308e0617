/*
 * Starts SmsTanVerifyActivity as a single instance, with the phone number and a newly created
 * MessageChannel attached to the intent. It returns that channel as soon as startActivity is
 * called, without waiting for the activity to appear. The caller then exchanges Request and
 * Response messages with the screen through the channel.
 */
package com.belbero.waas.sms.verifyscreen

import android.content.Context
import android.content.Intent
import com.belbero.waas.sms.verifyscreen.SmsTanVerifyActivity.Request
import com.belbero.waas.sms.verifyscreen.SmsTanVerifyActivity.Response
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance

internal class SmsTanVerifyScreen(
    private val context: Context
) : SmsTanVerifyActivity.Screen {

    override suspend fun launch(phoneNumber: String): MessageChannel<Request, Response> {
        val channel = MessageChannel<Request, Response>()
        val intent = Intent(context, SmsTanVerifyActivity::class.java)
            .singleInstance()
            .putExtra("com.belbero.waas/SmsTanVerifyActivity/phone_number", phoneNumber)
            .putMessageChannel(channel)
        context.startActivity(intent)
        return channel
    }
}
