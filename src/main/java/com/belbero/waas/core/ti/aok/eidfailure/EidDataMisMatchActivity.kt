/*
 * Shows a failure screen after an eID data mismatch and reports the user's choice back over the
 * messenger channel as a Response. The link opens a contact page in the browser without sending
 * anything. The cancel button sends ChooseDifferentMethod, and back navigation sends Close.
 * Incoming requests are ignored.
 */
package com.belbero.waas.core.ti.aok.eidfailure

import android.os.Bundle
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.IdentComplexFailureScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.WebBrowserUtil
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

class EidDataMisMatchActivity : MessengerActivity<EidDataMisMatchActivity.Request, EidDataMisMatchActivity.Response>() {
  interface Request : MessageObject

  /**
   * Sealed so that the launcher's when over a received response is exhaustive without an else
   * branch.
   */
  sealed interface Response : MessageObject {
    @Parcelize
    data object ChooseDifferentMethod : Response

    @Parcelize
    data object Close : Response
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setAOKComposeContent {
      IdentComplexFailureScreen(
        descriptionText = R.string.ident_failed_eid_1,
        hintText = R.string.ident_failed_eid_2,
        onLinkClick = {
          WebBrowserUtil.newInstance(this@EidDataMisMatchActivity).openUrl("https://health-insurer.example/pk/kontakt/")
        },
        onCancelButtonClick = {
          send(Response.ChooseDifferentMethod)
        },
      )
    }
    onBackPressed {
      send(Response.Close)
    }
  }

  override fun onRequestReceived(request: Request) {
  }
}
