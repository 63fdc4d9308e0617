/*
 * Implements DeviceInfoView over an inflated compose root layout. Each displayInfo call replaces
 * that layout's Compose content with the secure or the unsecure screen, chosen by isSecure.
 */
package com.belbero.waas.core.ti.aok.settings.device

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.remember
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent

class DeviceInfoViewImpl(
  parent: ViewGroup?,
  inflater: LayoutInflater,
  private val listener: DeviceInfoView.Listener,
  private val onBackClick: () -> Unit
) : DeviceInfoView {

  /**
   * Inflated with attachToRoot false, so the caller must add it to a parent.
   */
  override val rootView: View = inflater.inflate(R.layout.compose_root, parent, false)

  override fun displayInfo(deviceName: String?, isSecure: Boolean?) {
    // A null isSecure returns early and leaves the current content unchanged.
    isSecure ?: return
    rootView.setAOKComposeContent {
      // True shows the secure screen, which takes no device name; false passes deviceName,
      // possibly null, to the unsecure screen.
      if (isSecure) {
        DeviceInfoSecureScreen(
          onBackClick = onBackClick,
          onConfirmClick = remember(listener) { listener::onConfirm },
        )
      } else {
        DeviceInfoUnsecureScreen(
          currentSecurityDevice = deviceName,
          onBackClick = onBackClick,
          onConfirmClick = remember(listener) { listener::onConfirm },
        )
      }
    }
  }
}
