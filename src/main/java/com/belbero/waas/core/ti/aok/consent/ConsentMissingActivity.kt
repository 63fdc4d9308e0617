/*
 * Shows the missing-consent error layout, in which both the close button and the back press only
 * report Finish to the launcher. The activity finishes itself only when a Finish request arrives
 * over the channel. Sending and finishing are therefore separate steps, driven by the two sides of
 * the channel.
 */
package com.belbero.waas.core.ti.aok.consent

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.google.android.material.button.MaterialButton
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import kotlinx.parcelize.Parcelize

internal class ConsentMissingActivity :
    MessengerActivity<ConsentMissingActivity.Request, ConsentMissingActivity.Response>() {

    /**
     * Sealed with one member, so the when in onRequestReceived covers every case.
     */
    sealed interface Request : MessageObject {
        @Parcelize
        object Finish : Request
    }

    interface Response : MessageObject {

        @Parcelize
        object Finish : Response
    }

    /**
     * The when returns the result of finish(), and this is the only place the screen closes
     * itself.
     */
    override fun onRequestReceived(request: Request) =
        when (request) {
            is Request.Finish -> finish()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mandatory_scopes_error)
        // Passes the root of the decor view so that the layout extends behind the transparent
        // system bars.
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(window.decorView.rootView)

        findViewById<MaterialButton>(R.id.btn_close).setOnClickListener {
            send(Response.Finish)
        }

        // The callback is enabled from the start and tied to this activity's lifecycle, so back
        // never finishes the screen by default and only sends Finish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                send(Response.Finish)
            }
        })

    }

}
