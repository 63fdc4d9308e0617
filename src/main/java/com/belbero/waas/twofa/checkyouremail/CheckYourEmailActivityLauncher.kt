/*
 * Starts CheckYourEmailActivity for a user identity and hands back the channel used to talk to it.
 * A new channel is put on the single-instance intent along with the email extra. The activity is
 * started and the same channel is returned, so the caller sends Requests and receives Responses on
 * it.
 */
package com.belbero.waas.twofa.checkyouremail

import android.content.Context
import android.content.Intent
import com.belbero.waas.twofa.UserIdentity
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance

internal class CheckYourEmailActivityLauncher(
    private val context: Context
) : CheckYourEmailActivity.Launcher {
    override suspend fun launch(
        userIdentity: UserIdentity,
    ): MessageChannel<CheckYourEmailActivity.Request, CheckYourEmailActivity.Response> {
        val channel = MessageChannel<CheckYourEmailActivity.Request, CheckYourEmailActivity.Response>()
        val intent = Intent(context, CheckYourEmailActivity::class.java)
            .singleInstance()
            .apply {
                // The when covers both identity kinds, and an AuthId puts an empty string under
                // the same key.
                when (userIdentity) {
                    is UserIdentity.Email -> putExtra(CheckYourEmailActivity.EXTRA_EMAIL, userIdentity.value)
                    is UserIdentity.AuthId -> putExtra(CheckYourEmailActivity.EXTRA_EMAIL, "")
                }
            }
            .putMessageChannel(channel)
        context.startActivity(intent)
        return channel
    }
}
