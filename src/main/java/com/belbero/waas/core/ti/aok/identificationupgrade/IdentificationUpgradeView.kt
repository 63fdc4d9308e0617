/*
 * Inflates the upgrade screen and routes its button and link taps to the host's Listener. The host
 * only has to attach rootView and handle the callbacks. The description text carries two tappable
 * phrases, and their taps are told apart by their text.
 */
package com.belbero.waas.core.ti.aok.identificationupgrade

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.utils.applySpan

class IdentificationUpgradeView(
    parent: ViewGroup?,
    inflater: LayoutInflater,
    private val listener: Listener,
) {

    /**
     * attachToRoot false leaves adding the view to the host, which calls setContentView.
     */
    val rootView: View = inflater.inflate(R.layout.activity_doc_upgrade, parent, false)
    val context: Context = rootView.context
    private val tvLearnMore = rootView.findViewById<MaterialTextView>(R.id.tv_how_work_link)
    private val tvDescription = rootView.findViewById<MaterialTextView>(R.id.tv_description)
    private val btnContinue = rootView.findViewById<MaterialButton>(R.id.btn_continue_doc_upgrade)
    private val btnCancel = rootView.findViewById<MaterialButton>(R.id.btn_cancel)

    /**
     * This runs after the property initializers above, so all views are found before listeners are
     * set.
     */
    init {
        createDescriptionLink(tvDescription)
        createLearnMoreLink(tvLearnMore)
        btnContinue.setOnClickListener { listener.onContinueClick() }
        tvLearnMore.setOnClickListener { listener.onLearnMoreClick() }
        btnCancel.setOnClickListener { listener.onCancelClick() }
    }

    interface Listener {
        fun onContinueClick()
        fun onLearnMoreClick()

        fun onCancelClick()

        fun onECareClick()
        fun onEPrescriptionClick()
    }

    private fun createDescriptionLink(tvCaption: TextView) {
        val prefixLink = context.getString(R.string.doc_upgrade_desc_link_one)
        val postfixLink = context.getString(R.string.doc_upgrade_desc_link_two)
        // The two phrases fill the description's format placeholders in order.
        val description = context.getString(R.string.doc_upgrade_desc).format(prefixLink, postfixLink)
        val links = listOf(R.drawable.ic_link, R.drawable.ic_link)
        // The callback gets the tapped phrase and matches it by text. If both strings were equal,
        // only the ECare branch would run.
        tvCaption.text = applySpan(description, links, context) { link ->
            when (link) {
                prefixLink -> listener.onECareClick()
                postfixLink -> listener.onEPrescriptionClick()
            }
        }
        // LinkMovementMethod is what dispatches taps to clickable spans, and the transparent
        // highlight hides the tap flash.
        tvCaption.movementMethod = LinkMovementMethod.getInstance()
        tvCaption.highlightColor = Color.TRANSPARENT
    }

    private fun createLearnMoreLink(tvLearnMore: MaterialTextView) {
        tvLearnMore.text = applySpan(
            context.getString(R.string.doc_upgrade_learn_more_link),
            context = context,
        )
    }
}
