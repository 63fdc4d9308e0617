/*
 * Shows a full-screen help dialog that the user cannot cancel, with one tappable link line and a
 * close icon. onCreate inflates the layout and gives the link's click to the injected listener. It
 * also sets the close icon to dismiss the dialog, so the dialog itself never opens the link
 * target.
 */
package com.belbero.waas.core.ti.aok.egkintro

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.utils.applySpan

internal class EgkHelpInfoDialog(
    activity: Activity,
    private val egkHelpInfoDialogClickListener: EgkHelpInfoDialogClickListener
) : Dialog(
    activity,
    android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen
) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_egk_help_info)
        window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        // With cancel disabled, neither the back action nor a tap outside dismisses the dialog, so
        // the close icon wired in viewsClickListenerInit is the only way out.
        setCancelable(false)
        val tvMoreOnHealthCard = findViewById<TextView>(R.id.more_on_health_card_info)
        val ivClose = findViewById<ImageView>(R.id.iv_close)
        // The non-null assertions throw if dialog_egk_help_info lacks either id, so both views
        // must stay in that layout.
        createLink(tvMoreOnHealthCard!!)
        viewsClickListenerInit(ivClose!!)
    }

    private fun createLink(tvMoreOnHealthCard: TextView) {
        val linkDescriptionString = context.getString(R.string.egk_pin_help_dialog_desc_link)
        tvMoreOnHealthCard.text = applySpan(
            linkDescriptionString,
            images = listOf(R.drawable.ic_link),
            context = context,
            color = context.getColor(R.color.barmer_link_green)
        ) {
            egkHelpInfoDialogClickListener.onShowMoreInfoOnHealthCard()
        }
        // LinkMovementMethod passes taps in the text to clickable spans, so the listener callback
        // above depends on it. The transparent highlight hides the flash on a tap.
        tvMoreOnHealthCard.movementMethod = LinkMovementMethod.getInstance()
        tvMoreOnHealthCard.highlightColor = Color.TRANSPARENT
    }

    private fun viewsClickListenerInit(ivClose: ImageView) {
        ivClose.setOnClickListener {
            dismiss()
        }
    }
}
