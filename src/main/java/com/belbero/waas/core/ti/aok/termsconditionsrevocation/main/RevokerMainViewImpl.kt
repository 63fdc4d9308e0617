/*
 * Inflates a root layout and fills it with a Compose screen whose four click callbacks each
 * forward to the matching listener method, all set up in init.
 */
package com.belbero.waas.core.ti.aok.termsconditionsrevocation.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent

internal class RevokerMainViewImpl(
    parent: ViewGroup?,
    inflater: LayoutInflater,
    private val listener: RevokerMainView.Listener,
) : RevokerMainView {

    /**
     * Inflated with attachToRoot false, so parent only supplies layout params and the caller must
     * add rootView to a hierarchy itself.
     */
    val rootView: View = inflater.inflate(R.layout.compose_root, parent, false)

    init {
        rootView.setAOKComposeContent {
            RevokerMainScreen(
                onTermsOfUseClicked = { listener.onTermsOfUseClicked() },
                onPrivacyPolicyClicked = { listener.onPrivacyPolicyClicked() },
                onCloseClicked = { listener.onCloseClicked() },
                onRevokeClicked = { listener.onRevokeClicked() },
            )
        }
    }
}
