/*
 * Hosts the registration intro screen in a view inflated from a shared Compose layout, forwarding
 * its continue and cancel taps to the listener. The email is read only when the screen is shown,
 * so setEmail must be called first.
 */
package com.belbero.waas.core.ti.aok.registration.intro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent

internal class RegistrationIntroViewImpl(
    parent: ViewGroup?,
    inflater: LayoutInflater,
    private val listener: RegistrationIntroView.Listener
) : RegistrationIntroView {
    override val rootView: View =
        inflater.inflate(R.layout.compose_root, parent, false)
    /**
     * Plain field rather than Compose state, so changing it after showIntroScreen does not redraw
     * the screen.
     */
    private var emailID = ""
    override fun showIntroScreen() {
        rootView.setAOKComposeContent {
            RegistrationIntroScreen(
                emailID,
                { listener.onContinueClicked() },
                { listener.onCancelClicked() }
            )
        }
    }

    override fun setEmail(email: String) {
        emailID = email
    }
}
