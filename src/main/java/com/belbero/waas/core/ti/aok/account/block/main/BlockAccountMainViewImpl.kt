/*
 * Inflates the block-account layout and forwards taps on the continue button and the close icon to
 * the listener. It keeps no state of its own beyond the inflated views.
 */
package com.belbero.waas.core.ti.aok.account.block.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import com.google.android.material.button.MaterialButton
import com.belbero.waas.core.ti.aok.R

internal class BlockAccountMainViewImpl(
    parent: ViewGroup?,
    inflater: LayoutInflater,
    private val listener: BlockAccountMainView.Listener
) : BlockAccountMainView {

    /**
     * Inflated with attachToRoot false, so the caller must put rootView on screen itself.
     */
    internal val rootView: View = inflater.inflate(R.layout.activity_block_account, parent, false)
    private val continueButton: MaterialButton = rootView.findViewById(R.id.block_account_continue)
    private val closeButton: AppCompatImageView = rootView.findViewById(R.id.block_account_close)

    init {
        continueButton.setOnClickListener { listener.onContinueClicked() }
        closeButton.setOnClickListener { listener.onCloseClicked() }
    }
}
