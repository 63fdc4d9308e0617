/*
 * Shows the error screen for a failed PIN change and reports the user's choice back through the
 * messenger base class. Retry sends RetryClicked, while the cancel button and the back action both
 * send CancelClicked, so leaving by back counts as cancelling.
 */
package com.belbero.waas.core.ti.aok.changepin.error

import android.os.Bundle
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.ErrorScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

class ChangePinErrorActivity : MessengerActivity<ChangePinErrorActivity.Request, ChangePinErrorActivity.Response>() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setAOKComposeContent {
      ErrorScreen(
        descriptionText = R.string.change_pin_error_desc,
        retryText = R.string.change_pin_error_retry,
        onRetryButtonClick = {
          send(Response.RetryClicked)
        },
        onCancelButtonClick = {
          send(Response.CancelClicked)
        }
      )
    }
    onBackPressed {
      send(Response.CancelClicked)
    }
  }

  /**
   * Request declares no subtypes here, so there is nothing to handle.
   */
  override fun onRequestReceived(request: Request) {
  }

  sealed class Request : MessageObject

  /**
   * Each subtype is a parcelable object, so the reply carries no data beyond which choice was
   * made.
   */
  sealed class Response : MessageObject {

    @Parcelize
    object CancelClicked : Response()

    @Parcelize
    object RetryClicked : Response()
  }
}
