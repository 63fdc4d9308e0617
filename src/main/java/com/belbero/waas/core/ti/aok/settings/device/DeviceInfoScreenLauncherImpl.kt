/*
 * Opens the device info activity from a background coroutine and returns its answer to the
 * caller's listener. A new MessageChannel is attached to the intent and the activity is started.
 * The launcher then sends a ShowInfo request over the channel and waits for one Response.
 * Confirmed passes the activity's params to onConfirm, and Cancelled passes the original params to
 * cancelled.
 */
package com.belbero.waas.core.ti.aok.settings.device

import android.content.Context
import android.content.Intent

import com.belbero.waas.service.requesthandlers.settings.device.DeviceInfoScreenLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.singleInstance
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.messenger.receive

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DeviceInfoScreenLauncherImpl : DeviceInfoScreenLauncher {
    override fun launch(
        context: Context,
        listener: DeviceInfoScreenLauncher.Listener,
        params: DeviceInfoScreenLauncher.Params
    ) {
        // Running in AppScope on Dispatchers.Default lets launch return at once, so the wait for
        // the response never runs on the caller's thread.
        AppScope.launch(Dispatchers.Default) {
            MessageChannel().run {
                val intent =
                    Intent(context, DeviceInfoActivity::class.java).singleInstance()
                        .putMessageChannel(this)

                context.startActivity(intent)

                // use closes the channel after the response is handled, even if send or receive
                // throws.
                use {
                    send(DeviceInfoActivity.Request.ShowInfo(params))
                    // Cancelled reports the params the launcher was given, not anything from the
                    // activity.
                    when (val response = receive<DeviceInfoActivity.Response>()) {
                        is DeviceInfoActivity.Response.Confirmed -> listener.onConfirm(response.params)
                        is DeviceInfoActivity.Response.Cancelled -> listener.cancelled(params)
                    }
                }
            }
        }
    }
}
