/*
 * Shows the screen confirming that two-factor deactivation succeeded and talks to its caller over
 * a message channel. Whether the user taps confirm or presses back, the screen sends BackToLogin
 * and stays open, and it closes only when the caller answers with Finish.
 */
package com.belbero.waas.twofa.deactivation.success

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import com.belbero.waas.twofa.R
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import kotlinx.parcelize.Parcelize

internal class TwoFactorDeactivationSuccessActivity :
    MessengerActivity<TwoFactorDeactivationSuccessActivity.Request, TwoFactorDeactivationSuccessActivity.Response>() {

    internal interface Launcher {
        suspend fun launch(): MessageChannel<Request, Response>
    }

    internal sealed class Request : MessageObject {
        @Parcelize
        internal object Finish : Request()
    }

    internal sealed class Response : MessageObject {
        @Parcelize
        internal object BackToLogin : Response()
    }

    /**
     * Finish is the only request, and in this class it is the only path that calls finish().
     */
    override fun onRequestReceived(request: Request) {
        when (request) {
            Request.Finish -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_two_fa_deactivation_success)
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(findViewById<View>(R.id.root))

        // An enabled callback replaces the default back action, so back reports BackToLogin
        // instead of closing the screen without the caller knowing.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                send(Response.BackToLogin)
            }
        })

        // Confirm sends the same response as back, so the caller sees one outcome for either exit.
        findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            send(Response.BackToLogin)
        }
    }
}
