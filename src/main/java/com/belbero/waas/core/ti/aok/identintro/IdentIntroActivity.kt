/*
 * Hosts IdentIntroScreen and reports the user's choice to whoever launched it over the messenger
 * channel. Continue sends Response.Continue, while the cancel button and system back both send
 * Response.Back. In this activity's code, finish() is called only when a Request.Finish arrives.
 */
package com.belbero.waas.core.ti.aok.identintro

import android.os.Bundle
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

internal class IdentIntroActivity : MessengerActivity<
  IdentIntroActivity.Request,
  IdentIntroActivity.Response
  >() {

  sealed class Request : MessageObject {
    @Parcelize
    data object Finish : Request()
  }

  sealed class Response : MessageObject {
    @Parcelize
    data object Back : Response()

    @Parcelize
    data object Continue : Response()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setAOKComposeContent {
      IdentIntroScreen(
        onContinueClicked = {
          send(Response.Continue)
        },
        onCancelClicked = {
          send(Response.Back)
        },
      )
    }
    // Back only reports Response.Back here; the activity stays open until the caller sends Finish.
    onBackPressed {
      send(Response.Back)
    }
  }

  override fun onRequestReceived(request: Request) {
    when (request) {
      is Request.Finish -> finish()
    }
  }
}
