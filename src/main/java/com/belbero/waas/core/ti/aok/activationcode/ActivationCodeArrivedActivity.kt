/*
 * Shows the screen telling the user an activation code has arrived, and turns each user action
 * into a response on the messenger channel. Three taps send the resend, other-method or confirm
 * responses. The back key sends the same response as the other-method link. The activity does not
 * close itself after sending; it finishes only when the Finish request arrives.
 */
package com.belbero.waas.core.ti.aok.activationcode

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import com.belbero.waas.activationcode.ActivationCodeArrivedScreen
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessengerActivity

internal class ActivationCodeArrivedActivity :
    MessengerActivity<ActivationCodeArrivedScreen.Request, ActivationCodeArrivedScreen.Response>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_activation_code_arrived)

        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(findViewById(R.id.root_view))

        findViewById<TextView>(R.id.tv_resend_link).setOnClickListener {
            send(ActivationCodeArrivedScreen.Response.ResendActivationCode)
        }

        findViewById<TextView>(R.id.tv_other_method).setOnClickListener {
            send(ActivationCodeArrivedScreen.Response.TryOtherMethod)
        }

        findViewById<Button>(R.id.btn_next).setOnClickListener {
            send(ActivationCodeArrivedScreen.Response.ConfirmActivationCode)
        }

        // This enabled callback is tied to this activity's lifecycle and replaces the default back
        // behaviour, which would otherwise finish the activity without sending any response.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                send(ActivationCodeArrivedScreen.Response.TryOtherMethod)
            }
        })
    }

    override fun onRequestReceived(request: ActivationCodeArrivedScreen.Request) {
        when (request) {
            ActivationCodeArrivedScreen.Request.Finish -> finish()
        }
    }
}
