/*
 * Opens the upgrade information activity and waits in an AppScope coroutine for its reply, so
 * launch returns at once. It maps Back to onCancel and Continue to onContinue on the given
 * listener.
 */
package com.belbero.waas.core.ti.aok.identificationupgrade

import android.content.Context
import android.content.Intent
import com.belbero.waas.IdentificationUpgradeLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.messenger.receive
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.launch

@Suppress("unused")
internal class IdentificationUpgradeLauncherImpl : IdentificationUpgradeLauncher {
    override fun launch(context: Context, listener: IdentificationUpgradeLauncher.Listener) {
        AppScope.launch {
            // use closes the channel after the first Response has been mapped, including when
            // receive throws.
            MessageChannel().use { channel ->
                Intent(context, IdentificationUpgradeInfoActivity::class.java)
                    .singleInstance()
                    .putMessageChannel(channel)
                    .let(context::startActivity)
                // Only the first Response is awaited, and nothing here sends Finish back to the
                // activity.
                when (channel.receive<IdentificationUpgradeInfoActivity.Response>()) {
                    is IdentificationUpgradeInfoActivity.Response.Back -> listener.onCancel()
                    is IdentificationUpgradeInfoActivity.Response.Continue -> listener.onContinue()
                }
            }
        }
    }
}
