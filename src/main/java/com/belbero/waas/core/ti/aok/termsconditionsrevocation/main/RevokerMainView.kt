/*
 * Declares the four UI events that the revocation screen's controller handles.
 */
package com.belbero.waas.core.ti.aok.termsconditionsrevocation.main

internal interface RevokerMainView {

  interface Listener {
    fun onTermsOfUseClicked()
    fun onPrivacyPolicyClicked()
    fun onCloseClicked()
    fun onRevokeClicked()
  }
}
