/*
 * Shows an intro screen for the eID method and reports which button the user pressed through
 * messenger responses. Clicks only send a Response and never close the screen itself. The activity
 * finishes only when a Finish request arrives, so it stays open until the receiver sends Finish.
 */
package com.belbero.waas.core.ti.aok.eidintro

import android.os.Bundle
import androidx.compose.ui.res.stringResource
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.IntroScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

/**
 * Activity that displays an eID intro screen.
 */
class EidIntroActivity : MessengerActivity<EidIntroActivity.Request, EidIntroActivity.Response>() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setAOKComposeContent {
      IntroScreen(
        titleText = R.string.eid_intro_title,
        descriptionText = R.string.eid_intro_description,
        linkText = R.string.eid_intro_support_link,
        linkExternal = false,

        identIconOne = R.drawable.ic_eid,
        identTextOne = stringResource(id = R.string.eid_intro_list_eid),

        identIconTwo = R.drawable.ic_id_pin,
        identTextTwo = stringResource(id = R.string.eid_intro_list_pin),

        onHelpClick = { send(Response.OpenHelpDialog) },
        onContinueButtonClick = { send(Response.Continue) },
        onCancelButtonClick = { send(Response.ChooseDifferentMethod) }
      )
    }

    // The empty handler makes back presses do nothing, so the screen is closed by a Finish request
    // rather than by back.
    onBackPressed {
      // Disable back button
    }
  }

  override fun onRequestReceived(request: Request) {
    when (request) {
      is Request.Finish -> finish()
    }
  }

  sealed class Request : MessageObject {
    @Parcelize object Finish : Request()
  }

  /**
   * Help, continue and cancel clicks send OpenHelpDialog, Continue and ChooseDifferentMethod
   * respectively, so cancel asks for another method instead of ending the flow.
   */
  sealed class Response : MessageObject {
    @Parcelize object Continue : Response()
    @Parcelize object ChooseDifferentMethod : Response()
    @Parcelize object OpenHelpDialog : Response()
  }
}
