package com.belbero.waas.twofa.block

import android.os.Build
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize
import java.time.LocalDateTime

/**
 * An [Activity] used to display an information for users that their access has been temporary blocked
 * Since activity was designed to be a separate task, activity allows callers to handle [Cancel] object via caller's [Messenger]
 *
 * When the blocked date wasn't provided, an [IllegalArgumentException] is thrown
 *
 * Required to provide the blocked date. Use [AccountTemporaryBlockedActivityLauncher] to start the activity.
 */
internal class AccountTemporaryBlockedActivity : MessengerActivity<Nothing, MessageObject>() {

    companion object {
        const val EXTRA_ACCOUNT_BLOCKED_UNTIL = "EXTRA_ACCOUNT_BLOCKED_UNTIL"
    }

    /**
     * This is the only message the activity ever sends. The launcher waits for it.
     */
    @Parcelize
    object Cancel : MessageObject

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // API 33 added the typed getSerializableExtra. Older versions use the untyped call with a
        // safe cast, so a value of the wrong type becomes null and then throws.
        val accountBlockedUntil = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra(EXTRA_ACCOUNT_BLOCKED_UNTIL, LocalDateTime::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(EXTRA_ACCOUNT_BLOCKED_UNTIL) as? LocalDateTime
        } ?: throw IllegalArgumentException("Account block date wasn't provided")

        setContent {
            AccountTemporaryBlockedScreenLoader.screen.render(
                accountBlockedUntil = accountBlockedUntil,
                onCancel = {
                    send(Cancel)
                },
            )
        }

        // Back press sends the same Cancel as the on-screen button, so either way ends the
        // caller's wait.
        onBackPressed {
            send(Cancel)
        }
    }

    // This activity accepts no requests.
    override fun onRequestReceived(request: Nothing) = Unit
}
