/*
 * View contract: root View, shows device name and security state, reports confirmation.
 */
package com.belbero.waas.core.ti.aok.settings.device

import android.view.View

interface DeviceInfoView {
  val rootView: View

  fun displayInfo(deviceName: String?, isSecure: Boolean?)

  fun interface Listener {
    fun onConfirm()
  }
}
