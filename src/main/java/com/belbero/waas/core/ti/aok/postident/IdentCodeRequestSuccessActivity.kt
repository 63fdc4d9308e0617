package com.belbero.waas.core.ti.aok.postident

import android.os.Bundle
import androidx.annotation.Keep
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

/**
 * This screen is shown when the AOK SDK was able to send the ident code.
 *
 */
public class IdentCodeRequestSuccessActivity : MessengerActivity<IdentCodeRequestSuccessActivity.Request, IdentCodeRequestSuccessActivity.Response>() {
    companion object {
        /**
         * Callers must put the address under this key for it to be displayed.
         */
        const val EXTRA_EMAIL = "com.belbero.waas/postident/EXTRA_EMAIL"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra shows an empty address instead of failing.
        val email = intent.getStringExtra(EXTRA_EMAIL) ?: ""

        setAOKComposeContent {
            IdentCodeRequestScreen(
                email,
                onContinueButtonClick = {
                    send(Response.Confirm)
                },
                onCancelButtonClick = {
                    send(Response.TryOtherMethod)
                },
            )
        }

        onBackPressed {
            // Back is reported like the "Try other method" button, so the caller only ever sees
            // two outcomes.
            send(Response.TryOtherMethod)
        }
    }

    /**
     * Sending a response never closes this screen; it stays open until the caller sends Close.
     */
    override fun onRequestReceived(request: Request) {
        when (request) {
            Request.Close -> finish()
        }
    }

    /**
     * Request sent to this activity.
     */
    @Keep
    sealed interface Request : MessageObject {
        /**
         * Close this activity programmatically.
         */
        @Parcelize
        @Keep
        object Close : Request
    }

    /**
     * Responses sent from this activity.
     */
    @Keep
    sealed interface Response : MessageObject {
        /**
         * The user tapped on the "Confirm" button.
         */
        @Parcelize
        @Keep
        object Confirm : Response

        /**
         * The user tapped on the "Try other method" button or went back.
         */
        @Parcelize
        @Keep
        object TryOtherMethod : Response
    }
}
