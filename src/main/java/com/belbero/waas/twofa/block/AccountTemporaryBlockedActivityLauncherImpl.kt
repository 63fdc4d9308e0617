/*
 * Opens the account-blocked screen as its own activity, passing the block end time and a message
 * channel, then suspends until the screen sends its cancel message back.
 */
package com.belbero.waas.twofa.block

import android.content.Context
import android.content.Intent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance
import java.time.LocalDateTime

internal class AccountTemporaryBlockedActivityLauncherImpl(private val context: Context) : AccountTemporaryBlockedActivityLauncher {

    override suspend fun launch(accountBlockedUntil: LocalDateTime) {
        val channel = MessageChannel()
        Intent(context, AccountTemporaryBlockedActivity::class.java).singleInstance()
            .putExtra(AccountTemporaryBlockedActivity.EXTRA_ACCOUNT_BLOCKED_UNTIL, accountBlockedUntil)
            .putMessageChannel(channel)
            .also { context.startActivity(it) }

        // use closes the channel even if receive fails, and any message other than Cancel throws
        // ClassCastException.
        channel.use {
            it.receive() as AccountTemporaryBlockedActivity.Cancel
        }
    }
}
