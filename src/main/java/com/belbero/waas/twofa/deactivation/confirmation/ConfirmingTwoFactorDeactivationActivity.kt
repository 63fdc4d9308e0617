/*
 * Shows a screen that asks the user to confirm turning off two-factor protection, and it is driven
 * entirely through a MessageChannel. ConfirmingTwoFactorDeactivationLauncher starts it and hands
 * the channel to the caller. The caller then sends Request messages that switch the wording or
 * close the screen. The screen answers with Response messages: Confirm from the confirm button,
 * and Cancel from the cancel button or back. Nothing in this class finishes the activity except
 * the Finish request, so the caller decides when the screen goes away.
 */
package com.belbero.waas.twofa.deactivation.confirmation

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.belbero.waas.twofa.R
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

internal class ConfirmingTwoFactorDeactivationActivity :
  MessengerActivity<ConfirmingTwoFactorDeactivationActivity.Request, ConfirmingTwoFactorDeactivationActivity.Response>() {

  sealed class Request : MessageObject {

    @Parcelize
    object ShowLostDeviceInfo : Request()

    @Parcelize
    object ShowForgotPinInfo : Request()

    @Parcelize
    object Finish : Request()
  }

  sealed class Response : MessageObject {

    @Parcelize
    object Confirm : Response()

    @Parcelize
    object Cancel : Response()
  }

  /**
   * These lateinit views are assigned in onCreate, and the request handlers read them.
   */
  private lateinit var btnConfirm: MaterialButton
  private lateinit var tvTitle: MaterialTextView
  private lateinit var tvDescription: MaterialTextView

  /**
   * Both update helpers write to the lateinit fields, so a request handled before onCreate has
   * assigned them would throw UninitializedPropertyAccessException.
   */
  override fun onRequestReceived(request: Request) {
    when (request) {
      Request.ShowLostDeviceInfo -> updateUiLostDevice()
      // This reuses the default wording set in onCreate, so it also restores that text after a
      // lost-device switch.
      Request.ShowForgotPinInfo -> updateScreenText()
      Request.Finish -> finish()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_confirm_two_fa_deactivation)
    extendViewBehindStatusAndNavigationBarByMakingThemTransparent(findViewById<View>(R.id.root))
    tvTitle = findViewById(R.id.tv_title)
    tvDescription = findViewById(R.id.tv_description)
    btnConfirm = findViewById(R.id.btnConfirm)
    findViewById<ImageView>(R.id.confirm_deactivation_two_fa_pin_icon)
      .setImageResource(DynamicVisualElementStorage.drawables.twoFactorDeactivateDrawable)

    // This must run after the three findViewById assignments above, because it writes into those
    // fields.
    updateScreenText()

    // Back does not close the screen here. It only reports Cancel, the same answer the cancel
    // button gives.
    onBackPressed {
      send(Response.Cancel)
    }

    btnConfirm.setOnClickListener {
      send(Response.Confirm)
    }

    findViewById<Button>(R.id.btnCancel).setOnClickListener {
      send(Response.Cancel)
    }
  }

  /**
   * Only the title and description change here. The confirm button keeps the label set by
   * updateScreenText. The title comes from a fixed app string, while the description comes from
   * DynamicVisualElementStorage.
   */
  private fun updateUiLostDevice() {
    tvTitle.setText(getString(R.string.confirm_2fa_deactivation_device_header))
    tvDescription.setText(DynamicVisualElementStorage.strings.twoFactorDeactivationDeviceText)
  }

  private fun updateScreenText() {
    tvTitle.setText(DynamicVisualElementStorage.strings.twoFactorDeactivationScreenHeader)
    tvDescription.setText(DynamicVisualElementStorage.strings.twoFactorDeactivationScreenText)
    btnConfirm.setText(DynamicVisualElementStorage.strings.twoFactorConfirm)
  }

  /**
   * The returned channel is how the caller sends Requests to this screen and receives its
   * Responses.
   */
  interface Launcher {
    suspend fun launch(): MessageChannel<Request, Response>
  }
}
