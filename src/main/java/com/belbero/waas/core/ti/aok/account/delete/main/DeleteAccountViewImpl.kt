/*
 * Inflates compose_root and fills it with DeleteAccountScreen, passing continue and close taps
 * straight to the listener.
 */
package com.belbero.waas.core.ti.aok.account.delete.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent

internal class DeleteAccountViewImpl(
    parent: ViewGroup?,
    inflater: LayoutInflater,
    private val listener: DeleteAccountView.Listener,
) : DeleteAccountView {

    /**
     * Inflated without attaching to the parent, so the caller must add rootView itself.
     */
    internal val rootView: View = inflater.inflate(R.layout.compose_root, parent, false).apply {
        setAOKComposeContent {
            DeleteAccountScreen(
                onContinueClicked = listener::onContinueClicked,
                onCloseClicked = listener::onCloseClicked,
            )
        }
    }
}
