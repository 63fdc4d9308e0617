/*
 * Builds the card scan screen from one of two layouts, chosen by guestCard, and exposes it through
 * ScanCardView. The constructor inflates root and looks up the child views once. It fills in the
 * header image, the description and the notification icons from DynamicVisualElementStorage, and
 * routes both button clicks to the listener. After that the caller drives the screen through the
 * show, hide and button methods, which only change visibility, text and the primary button's
 * loader.
 */
package com.belbero.waas.egk.screens.scanCard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belbero.waas.egk.R
import com.belbero.waas.ui.pinfield.animations.LoaderButton
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage

internal class ScanCardViewImpl(
    layoutInflater: LayoutInflater,
    parent: ViewGroup?,
    guestCard: Boolean,
    listener: ScanCardView.Listener,
) : ScanCardView {

    val layout = if (guestCard) R.layout.fragment_guest_scan_egk_card else R.layout.fragment_scan_egk_card

    /**
     * Inflated with attachToRoot false, so parent only supplies layout params and the caller must
     * add root to the view hierarchy itself.
     */
    val root: View = layoutInflater.inflate(layout, parent, false)

    private val tvDescription: TextView = root.findViewById(R.id.tv_description)
    private val tvInfo: TextView = root.findViewById(R.id.tv_info_notification_text)
    private val tvFailure: TextView = root.findViewById(R.id.tv_failure_notification_text)
    private val btnPrimary: LoaderButton = root.findViewById(R.id.btnSubmit)
    private val btnSecondary: TextView = root.findViewById(R.id.btnCancel)

    init {
        root.findViewById<ImageView>(R.id.iv_header).setImageResource(DynamicVisualElementStorage.drawables.egkScanDrawable)
        // The guest variant uses its own description string, matching the layout picked for
        // guestCard above.
        tvDescription.setText(
            if (guestCard) DynamicVisualElementStorage.strings.guestEgkScanScreenDescriptionScanInfo else DynamicVisualElementStorage.strings.egkScanScreenDescriptionScanInfo,
        )
        // The icon is placed on the left of the text; the zeros mean no drawable on the top, right
        // and bottom.
        tvInfo.setCompoundDrawablesWithIntrinsicBounds(DynamicVisualElementStorage.drawables.infoIconDrawable, 0, 0, 0)
        tvFailure.setCompoundDrawablesWithIntrinsicBounds(DynamicVisualElementStorage.drawables.failureIconDrawable, 0, 0, 0)

        with(btnPrimary) {
            setOnClickListener { listener.primaryButtonClicked() }
        }
        with(btnSecondary) {
            setOnClickListener { listener.secondaryButtonClicked() }
        }
    }

    /**
     * Makes the description visible before setting it, so a layout that starts with it hidden
     * still shows the new text; description is a string resource id.
     */
    override fun showDescription(description: Int) {
        tvDescription.run {
            visibility = View.VISIBLE
            setText(description)
        }
    }

    override fun animatePrimaryButton() {
        btnPrimary.showLoader()
    }

    override fun setPrimaryButtonTitle(title: Int) {
        btnPrimary.setText(title)
    }

    override fun hideInfoBox() {
        tvInfo.visibility = View.GONE
    }

    override fun hideErrorBox() {
        tvFailure.visibility = View.GONE
    }

    /**
     * Unlike showErrorBox, which takes a string resource id, this takes ready-made text.
     */
    override fun showInfoBox(info: String) {
        tvInfo.visibility = View.VISIBLE
        tvInfo.text = info
    }

    override fun hidePrimaryButtonAnimation() {
        btnPrimary.hideLoader()
    }

    override fun showErrorBox(failure: Int) {
        tvFailure.visibility = View.VISIBLE
        tvFailure.setText(failure)
    }
}
