/*
 * The contract between controller and screen has two display calls out and two button callbacks
 * back through Listener.
 */
package com.belbero.waas.core.ti.aok.registration.intro

import android.view.View

internal interface RegistrationIntroView {

    val rootView: View

    fun showIntroScreen()

    fun setEmail(email: String)

    interface Listener {

        fun onContinueClicked()

        fun onCancelClicked()
    }
}
