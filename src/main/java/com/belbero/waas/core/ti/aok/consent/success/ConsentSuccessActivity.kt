/*
 * Shows a success message that names the app the consent was given to, and reports back through a
 * message channel. Both the continue button and the back action send Response.Continue. The
 * activity does not finish on its own: it waits for Request.CloseResultDisplay from the launcher
 * and only then calls finish. The launcher therefore decides when the screen goes away.
 */
package com.belbero.waas.core.ti.aok.consent.success

import android.os.Bundle
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.SuccessScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

class ConsentSuccessActivity :
    MessengerActivity<ConsentSuccessActivity.Request, ConsentSuccessActivity.Response>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher passes a nullable app name, so a missing extra shows the string for an
        // unknown app instead.
        val appName =
            intent.getStringExtra(EXTRA_APP_NAME) ?: getString(R.string.consent_success_title_unknown)
        // The text is passed as three parts, prefix, app name and postfix, so the name can sit in
        // the middle of the sentence.
        this.setAOKComposeContent {
            SuccessScreen(
                successText = arrayOf(
                    getString(R.string.consent_success_title_prefix),
                    appName,
                    getString(R.string.consent_success_title_postfix)
                ),
                onContinueClick = { send(Response.Continue) },
            )
        }

        // Back sends the same Continue response as the button, so the launcher handles both paths
        // in one place.
        onBackPressed { send(Response.Continue) }
    }

    override fun onRequestReceived(request: Request) {
        when (request) {
            // Closing happens only when the launcher asks for it, after it has seen Continue.
            Request.CloseResultDisplay -> finish()
        }
    }

    sealed interface Request : MessageObject {
        @Parcelize
        object CloseResultDisplay : Request
    }

    sealed interface Response : MessageObject {
        @Parcelize
        object Continue : Response
    }

    companion object {
        /**
         * The launcher uses this same key to put the app name into the intent.
         */
        const val EXTRA_APP_NAME = "com.belbero.waas/consent/EXTRA_APP_NAME"
    }
}
