/*
 * Starts the renewal intro activity and turns its reply into a listener callback. Inside AppScope,
 * a new MessageChannel is created and attached to the intent along with both links, and then the
 * activity is started. The coroutine then suspends on receive until the activity sends a Response.
 */
package com.belbero.waas.core.ti.aok.binding

import android.content.Context
import android.content.Intent
import com.belbero.waas.DeviceBindingRenewalIntroLauncher
import com.belbero.waas.core.ti.aok.binding.DeviceBindingRenewalIntroActivity.Response
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.launch

internal class DeviceBindingRenewalIntroLauncherImpl : DeviceBindingRenewalIntroLauncher {

    override fun launch(
        context: Context,
        eCareLink: String,
        ePrescriptionLink: String,
        listener: DeviceBindingRenewalIntroLauncher.Listener,
    ) {
        AppScope.launch {
            val channel = MessageChannel<Void, Response>()
            context.startActivity(
                Intent(context, DeviceBindingRenewalIntroActivity::class.java)
                    .singleInstance()
                    .putExtra(DeviceBindingRenewalIntroActivity.EXTRA_E_CARE_LINK, eCareLink)
                    .putExtra(DeviceBindingRenewalIntroActivity.EXTRA_E_PRESCRIPTION_LINK, ePrescriptionLink)
                    .putMessageChannel(channel)
            )

            channel.use {
                // receive is called once, so only the first Response is acted on. The when covers
                // both subclasses: Back leads to onCancel and Continue to onContinue.
                when (channel.receive()) {
                    is Response.Back -> listener.onCancel()
                    is Response.Continue -> listener.onContinue()
                }
            }
        }
    }
}
