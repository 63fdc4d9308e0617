/*
 * Shows a full-screen dialog whose caption contains two tappable links, each forwarding to its own
 * Listener callback, plus a close icon that dismisses it. onCreate inflates the layout and then
 * wires the caption links and the close button.
 */
package com.belbero.waas.core.ti.aok.identificationupgrade.moreinfo

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.utils.applySpan

internal class IdentificationUpgradeMoreInfoDialog(
    activity: Activity,
    private val listener: Listener,
) : Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The no-title feature must be requested before setContentView, or the window rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_ident_upgrade_learn_more)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Back presses and outside touches are ignored, so the close icon is the only way out.
        setCancelable(false)
        val textView = findViewById<TextView>(R.id.tv_caption)
        val imgClose = findViewById<ImageView>(R.id.iv_close)
        createLink(textView)
        viewsClickListenerInit(imgClose)
    }

    private fun createLink(textView: TextView) {

        val linkTextOne = context.getString(R.string.doc_upgrade_more_info_desc_link_one)
        val linkTextTwo = context.getString(R.string.doc_upgrade_more_info_desc_link_two)
        // The caption template takes two placeholders, filled in order with the two link texts.
        val dialogText = String.format(
            context.getString(R.string.doc_upgrade_more_info_desc_one), linkTextOne, linkTextTwo
        )

        textView.text = applySpan(
            dialogText,
            images = List(2) { R.drawable.ic_link },
            context = context,
            color = context.getColor(R.color.barmer_link_green),
        ) { resultString ->
            when (resultString) {
                linkTextOne -> listener.onDialogECareClick()
                linkTextTwo -> listener.onDialogEPrescriptionClick()
            }
        }
        // Clickable spans only receive taps when a LinkMovementMethod is set.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // A highlight colour of 0 is transparent, so tapping a link leaves no highlight.
        textView.highlightColor = 0
    }

    private fun viewsClickListenerInit(imgClose: ImageView) {
        imgClose.setOnClickListener {
            dismiss()
        }
    }
}
