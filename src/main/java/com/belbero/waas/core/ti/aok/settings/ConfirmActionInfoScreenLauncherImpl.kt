/*
 * Starts the confirm-action info activity with the given params and a fresh message channel, then
 * returns at once with a handle whose finish() only closes that channel; nothing here waits for a
 * reply from the activity.
 */
package com.belbero.waas.core.ti.aok.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.belbero.waas.service.requesthandlers.settings.ConfirmActionInfoScreenLauncher
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance

class ConfirmActionInfoScreenLauncherImpl : ConfirmActionInfoScreenLauncher {

    override suspend fun launch(
        context: Context,
        params: ConfirmActionInfoScreenLauncher.Params
    ): ConfirmActionInfoScreenLauncher.LaunchedActivity {

        // A new channel for each launch, so finishing one returned handle closes only the channel
        // of that launch.
        val messageChannel = MessageChannel()
        val intent =
            Intent(context, ConfirmActionInfoActivity::class.java)
                .singleInstance().putMessageChannel(messageChannel)
        // The params travel as a Parcelable under this exact key string, so the activity side must
        // read the same key.
        intent.putExtras(Bundle().apply {
            putParcelable("com.belbero.waas/core/ti/barmer/ConfirmActionInfoActivity/deviceParams", params)
        })
        context.startActivity(intent)

        // The handle keeps no reference to the activity; closing the channel created above is its
        // only effect.
        return object : ConfirmActionInfoScreenLauncher.LaunchedActivity {
            override fun finish() {
                messageChannel.close()
            }
        }
    }


}
