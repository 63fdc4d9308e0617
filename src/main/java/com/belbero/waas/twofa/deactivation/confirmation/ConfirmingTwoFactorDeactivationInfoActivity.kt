/*
 * Shows an information screen about resetting a PIN and has only one outcome. Both the confirm
 * button and back send Continue over the MessageChannel, so the caller cannot tell them apart. The
 * icon and texts come from DynamicVisualElementStorage. An optional link opens a URL in a browser,
 * but only when both its label and its URL are configured. The activity finishes only when the
 * caller sends Finish.
 */
package com.belbero.waas.twofa.deactivation.confirmation

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.google.android.material.textview.MaterialTextView
import com.belbero.waas.twofa.R
import com.belbero.waas.utils.WebBrowserUtil
import com.belbero.waas.utils.applySpan
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

internal class ConfirmingTwoFactorDeactivationInfoActivity :
  MessengerActivity<ConfirmingTwoFactorDeactivationInfoActivity.Request, ConfirmingTwoFactorDeactivationInfoActivity.Response>() {

  sealed class Request : MessageObject {

    @Parcelize
    object Finish : Request()
  }

  sealed class Response : MessageObject {

    @Parcelize
    object Continue : Response()
  }

  /**
   * Finish is the only Request subtype, so this when covers the sealed class completely.
   */
  override fun onRequestReceived(request: Request) {
    when (request) {
      is Request.Finish -> finish()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_two_fa_deactivation_info)
    extendViewBehindStatusAndNavigationBarByMakingThemTransparent(findViewById<View>(R.id.root))

    findViewById<ImageView>(R.id.two_factor_deactivation_info_pin_icon)
      .setImageResource(DynamicVisualElementStorage.drawables.twoFactorPinDrawable)

    findViewById<MaterialTextView>(R.id.two_factor_deactivation_info_title)
      .setText(DynamicVisualElementStorage.strings.twoFactorPinResetHeader)
    findViewById<MaterialTextView>(R.id.two_factor_deactivation_info_description)
      .setText(DynamicVisualElementStorage.strings.twoFactorPinResetText1)
    findViewById<MaterialTextView>(R.id.two_factor_deactivation_info_description2)
      .setText(DynamicVisualElementStorage.strings.twoFactorPinResetText2)

    // The link label and URL are read once into local vals. Because they are locals, the null
    // checks below smart-cast them to non-null inside the click listener.
    val twoFactorLink = findViewById<MaterialTextView>(R.id.two_factor_deactivation_link)
    val twoFactorPinResetLinkText = DynamicVisualElementStorage.strings.twoFactorPinResetLinkText
    val twoFactorPinResetLinkUrl = DynamicVisualElementStorage.strings.twoFactorPinResetLinkUrl

    // If either value is null, the link view is hidden with GONE instead of showing a label that
    // cannot be opened, or a URL that has no label.
    if (twoFactorPinResetLinkText != null && twoFactorPinResetLinkUrl != null) {
      // The label is a string resource id, resolved through the view's context before applySpan
      // receives it.
      twoFactorLink.text =
        applySpan(twoFactorLink.rootView.context.getString(twoFactorPinResetLinkText))
      twoFactorLink.setOnClickListener {
        WebBrowserUtil.newInstance(twoFactorLink.rootView.context)
          .openUrl(twoFactorPinResetLinkUrl)
      }
    } else {
      twoFactorLink.visibility = View.GONE
    }

    // Back is turned into Continue rather than a cancel, so leaving this screen always means
    // moving forward.
    onBackPressed {
      send(Response.Continue)
    }

    findViewById<Button>(R.id.btnConfirm).setOnClickListener {
      send(Response.Continue)
    }
  }

  interface Launcher {
    suspend fun launch(): MessageChannel<Request, Response>
  }
}
