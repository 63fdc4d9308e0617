/*
 * Shows the identification error screen and reports the user's choice back over a message channel.
 * The reload button and the back gesture both send the same Reload response, so the caller cannot
 * tell them apart. The screen closes itself only when it receives a Finish request from the other
 * side of the channel.
 */
package com.belbero.waas.core.ti.aok.identification

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.service.requesthandlers.auth.identification.VerifyIdentificationErrorLauncher
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

internal class VerifyIdentificationErrorActivity :
    MessengerActivity<VerifyIdentificationErrorActivity.Request, VerifyIdentificationErrorLauncher.Response>() {

    /**
     * Finish is the only request. Any new subtype must also be handled in the when inside
     * onRequestReceived.
     */
    sealed class Request : MessageObject {
        @Parcelize
        object Finish : Request(), Parcelable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_identification_error)

        val rootView: View = window.decorView.rootView
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(rootView)
        findViewById<Button>(R.id.btn_reload)
            .setOnClickListener {
                send(VerifyIdentificationErrorLauncher.Response.Reload)
            }
        // Back is mapped to Reload, exactly like the button, and not to a separate cancel
        // response.
        onBackPressed {
            send(VerifyIdentificationErrorLauncher.Response.Reload)
        }
    }

    override fun onRequestReceived(request: Request) {
        when (request) {
            Request.Finish -> finish()
        }
    }
}
