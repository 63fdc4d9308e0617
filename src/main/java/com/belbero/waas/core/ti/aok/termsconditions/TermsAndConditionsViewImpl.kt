/*
 * Inflates a compose root layout and fills it with the terms screen, forwarding each of its three
 * click callbacks to the listener.
 */
package com.belbero.waas.core.ti.aok.termsconditions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent

class TermsAndConditionsViewImpl(
    parent: ViewGroup?,
    inflater: LayoutInflater,
    private val listener: TermsAndConditionsView.Listener,
) : TermsAndConditionsView {

    /**
     * Inflated with attachToRoot set to false, so the caller must add root to a parent itself.
     */
    val root: View = inflater.inflate(R.layout.compose_root, parent, false)

    init {
        root.setAOKComposeContent {
            TermsAndConditionsScreen(
                onTermsOfUseClicked = { listener.onTermsOfUseClicked() },
                onPrivacyPolicyClicked = { listener.onPrivacyPolicyClicked() },
                onContinueClicked = { listener.onContinueClicked() },
            )
        }
    }
}
