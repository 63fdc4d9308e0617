/*
 * Shows a success screen after a device change and reports the user's acknowledgement back through
 * the messenger base class as a single Response. The continue button and the back action both send
 * the same SuccessAcknowledged value, so the caller sees one outcome whichever way the user
 * leaves.
 */
package com.belbero.waas.core.ti.aok.changedevice

import android.os.Bundle
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.SuccessScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

class ChangeDeviceSuccessActivity : MessengerActivity<ChangeDeviceSuccessActivity.Request, ChangeDeviceSuccessActivity.Response>() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setAOKComposeContent {
      SuccessScreen(
        successTextRes = R.array.result_success_change_device,
        onContinueClick = {
          send(Response.SuccessAcknowledged)
        }
      )
    }
    onBackPressed {
      send(Response.SuccessAcknowledged)
    }
  }

  /**
   * Request declares no subtypes here, so there is nothing to handle.
   */
  override fun onRequestReceived(request: Request) {
  }

  sealed class Response : MessageObject {
    @Parcelize
    object SuccessAcknowledged : Response()
  }

  sealed class Request : MessageObject
}
