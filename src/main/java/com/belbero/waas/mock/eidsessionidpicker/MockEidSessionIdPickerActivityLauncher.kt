/*
 * Starts the picker screen and returns the channel used to talk to it. Each launch builds a new
 * MessageChannel and attaches it to the intent before the activity starts. The channel is returned
 * straight after startActivity, so callers get responses through it rather than from this call.
 */
package com.belbero.waas.mock.eidsessionidpicker

import android.content.Context
import android.content.Intent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance

internal class MockEidSessionIdPickerActivityLauncher(
    private val context: Context
) : MockEidSessionIdPickerActivity.Launcher {

    override suspend fun launch(): MessageChannel<MockEidSessionIdPickerActivity.Request, MockEidSessionIdPickerActivity.Response> {
        val channel = MessageChannel<MockEidSessionIdPickerActivity.Request, MockEidSessionIdPickerActivity.Response>()
        val intent = Intent(context, MockEidSessionIdPickerActivity::class.java)
            .singleInstance()
            .putMessageChannel(channel)
        context.startActivity(intent)
        // Returned before the screen has shown or any response has arrived.
        return channel
    }
}
