/*
 * Sets out what the activation-code view must offer its controller, and the Listener through which
 * the view reports clicks and code edits back.
 */
package com.belbero.waas.core.ti.aok.activationcode

import android.view.View

interface ActivationCodeConfirmationView {

    val rootView: View

    interface Listener {
        fun onConfirmCodeClicked()
        fun onRequestNewCodeClicked()
        fun onCodeChanged(code: String)
        fun onTryOtherMethodClicked()
    }

    fun showNewCodeRequestedTooEarlyNotification()

    fun displayCodeInvalidError()

    fun hideNotification()

    fun hideError()

    fun enableNext()

    fun disableNext()

}
