/*
 * Hosts the intro screen for the card-and-PIN step and reports the user's choice over a message
 * channel instead of acting on it. The Compose screen's continue and cancel buttons, and the
 * system back action, each send a Response. Whoever holds the channel decides what follows. A
 * received Request.Finish is the only thing in this code that closes the activity. The help action
 * opens EgkHelpInfoDialog with this activity as its listener, so the dialog's link ends up in
 * onShowMoreInfoOnHealthCard.
 */
package com.belbero.waas.core.ti.aok.egkintro

import android.os.Bundle
import androidx.compose.ui.res.stringResource
import kotlinx.parcelize.Parcelize

import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.IntroScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.WebBrowserUtil
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed

internal class EgkIntroActivity : MessengerActivity<EgkIntroActivity.Request, EgkIntroActivity.Response>(),
    EgkHelpInfoDialogClickListener {

    sealed class Request : MessageObject {

        @Parcelize
        object Finish : Request()
    }

    sealed class Response : MessageObject {

        @Parcelize
        object Continue : Response()

        @Parcelize
        object Back : Response()
    }

    /**
     * Finish is the only Request subclass, so every request received closes the activity. The
     * buttons only send responses and never finish it themselves.
     */
    override fun onRequestReceived(request: Request) {
        when (request) {
            is Request.Finish -> finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAOKComposeContent {
            IntroScreen(
                titleText = R.string.egk_intro_title,
                descriptionText = R.string.egk_intro_description,
                linkText = R.string.egk_intro_support_link,
                linkExternal = false,
                identIconOne = R.drawable.ic_egk,
                identTextOne = stringResource(id = R.string.egk_intro_list_egk),
                identIconTwo = R.drawable.ic_id_pin,
                identTextTwo = stringResource(id = R.string.egk_intro_list_pin),
                onHelpClick = {
                    EgkHelpInfoDialog(
                        activity = this,
                        egkHelpInfoDialogClickListener = this
                    ).show()
                },
                onContinueButtonClick = { send(Response.Continue) },
                onCancelButtonClick = { send(Response.Back) }
            )
        }
        // System back sends the same Response.Back as the cancel button, so both paths look
        // identical to the receiver.
        this.onBackPressed { send(Response.Back) }
    }

    /**
     * Called from the help dialog's link. Opens a fixed contact page through WebBrowserUtil.
     */
    override fun onShowMoreInfoOnHealthCard() {
        WebBrowserUtil.newInstance(this)
            .openUrl("https://insurer.example/kontakt/")
    }
}
