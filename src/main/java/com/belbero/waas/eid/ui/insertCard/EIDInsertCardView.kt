/*
 * Builds the card-scan screen from an inflated layout and switches its header, notification texts
 * and submit button between the stages of a scan. The owner calls the show methods as the scan
 * moves on. Each show method sets only the views it names, and the others keep whatever an earlier
 * call left. For example, only init hides successText, and only showScanWillBeRequired sets the
 * cancel button visible. Clicks on both buttons go straight to the Listener, with no check of the
 * current stage.
 */
package com.belbero.waas.eid.ui.insertCard

import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.belbero.waas.eid.R
import com.belbero.waas.ui.pinfield.animations.LoaderButton
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage

internal class EIDInsertCardView(
    private val listener: Listener,
    inflater: LayoutInflater,
    parent: ViewGroup?
) {

    /**
     * Receives the two button clicks. The click handlers set in init call it, so the owner decides
     * what submit means at each stage.
     */
    interface Listener {
        fun onSubmitButtonClicked()
        fun onCancelButtonClicked()
    }

    /**
     * Inflated with attachToRoot false, so the owner must add rootView to the hierarchy itself,
     * for example by returning it from a fragment's onCreateView.
     */
    val rootView: View = inflater.inflate(R.layout.fragment_insert_eid_card, parent, false)

    /**
     * These fields are initialised in declaration order after rootView, which findViewById reads.
     * Moving them above rootView would make the lookups run before it is set.
     */
    private val titleImage: ImageView = findViewById(R.id.iv_header)
    private val titleText: TextView = findViewById(R.id.tv_header)
    private val descriptionText: TextView = findViewById(R.id.tv_description)
    private val cancelButton: Button = findViewById(R.id.btnCancel)
    private val infoText: TextView = findViewById(R.id.tv_info_notification_text)
    private val successText: TextView = findViewById(R.id.tv_success_notification_text)
    private val failureText: TextView = findViewById(R.id.tv_failure_notification_text)
    private val submitButton: LoaderButton = findViewById(R.id.btnSubmit)

    /**
     * Every notification starts hidden and submit stays hidden until a show method reveals it.
     * Each icon is set as the left compound drawable.
     */
    init {
        titleImage.setImageResource(DynamicVisualElementStorage.drawables.eidScanDrawable)

        infoText.visibility = View.GONE
        infoText.setCompoundDrawablesWithIntrinsicBounds(
            DynamicVisualElementStorage.drawables.infoIconDrawable,0,0,0
        )
        successText.visibility = View.GONE
        successText.setCompoundDrawablesWithIntrinsicBounds(DynamicVisualElementStorage.drawables.successIconDrawable
            ,0,0,0)
        failureText.visibility = View.GONE
        failureText.setCompoundDrawablesWithIntrinsicBounds(DynamicVisualElementStorage.drawables.failureIconDrawable,
            0,0,0
        )
        // Lets a long failure message scroll inside the text view instead of being cut off.
        failureText.movementMethod = ScrollingMovementMethod()


        submitButton.visibility = View.GONE
        // Default label. showScanWillBeRequired and showFailureNotification replace it, and
        // showTransferIdData restores it.
        submitButton.setText(com.belbero.waas.utils.R.string.continue_btn_title)
        submitButton.setOnClickListener { listener.onSubmitButtonClicked() }

        cancelButton.setText(DynamicVisualElementStorage.strings.eidCancelButton)
        cancelButton.setOnClickListener { listener.onCancelButtonClicked() }
    }

    /**
     * Shows the loader on submit but leaves its label and the cancel button unchanged.
     */
    fun showPreparingScan() {
        infoText.visibility = View.VISIBLE
        infoText.setText(R.string.eid_scan_screen_exam_going_on)
        failureText.visibility = View.GONE
        submitButton.visibility = View.VISIBLE
        submitButton.showLoader()
        titleText.setText(DynamicVisualElementStorage.strings.eidScanTitle)
        descriptionText.setText(DynamicVisualElementStorage.strings.eidScanDescription)
    }

    fun showScanWillBeRequired() {
        infoText.visibility = View.GONE
        failureText.visibility = View.GONE
        submitButton.visibility = View.VISIBLE
        submitButton.setText(R.string.eid_scan_screen_start_exam)
        submitButton.hideLoader()
        cancelButton.visibility = View.VISIBLE
        titleText.setText(DynamicVisualElementStorage.strings.eidScanTitle)
        descriptionText.setText(DynamicVisualElementStorage.strings.eidScanDescription)
    }

    /**
     * Does not touch failureText or the submit button, so they keep their previous state.
     */
    fun showSuccessNotification() {
        infoText.visibility = View.GONE
        successText.visibility = View.VISIBLE
    }

    /**
     * Deactivated and inoperative cards get no retry button, while Other shows one. Because the
     * when is used as an expression without else, each new ShowFailure subtype needs its own
     * branch here.
     */
    fun showFailureNotification(request: EIDInsertCardFragment.Request.ShowFailure) {
        submitButton.visibility = when (request) {
            is EIDInsertCardFragment.Request.ShowFailure.CardIsDeactivated,
            is EIDInsertCardFragment.Request.ShowFailure.CardIsInOperative -> {
                View.GONE
            }
            is EIDInsertCardFragment.Request.ShowFailure.Other -> {
                View.VISIBLE
            }
        }
        submitButton.hideLoader()
        submitButton.setText(R.string.eid_retry_button_text)
        infoText.visibility = View.GONE
        failureText.visibility = View.VISIBLE
        // A null message is passed as an empty string, so the formatted text still appears with
        // nothing in the message slot.
        failureText.text = failureText.context.getString(R.string.eid_scan_failed_message, request.message ?: "")
    }

    /**
     * The percent is passed as the format argument of eid_scanning_message, so a value of 40 gives
     * that string with 40 in its number slot. The header also switches to the data-transfer texts.
     */
    fun showInfoNotification(percent: Int) {
        submitButton.visibility = View.VISIBLE
        submitButton.showLoader()
        failureText.visibility = View.GONE
        infoText.visibility = View.VISIBLE
        infoText.text = infoText.context.getString(R.string.eid_scanning_message, percent)
        titleText.setText(DynamicVisualElementStorage.strings.eidScanDataTransferTitle)
        descriptionText.setText(DynamicVisualElementStorage.strings.eidScanDataTransferDesc)
    }

    fun showTransferIdData() {
        failureText.visibility = View.GONE
        infoText.visibility = View.GONE
        submitButton.setText(com.belbero.waas.utils.R.string.continue_btn_title)
        submitButton.visibility = View.VISIBLE
        submitButton.hideLoader()
        titleText.setText(DynamicVisualElementStorage.strings.eidScanDataTransferTitle)
        descriptionText.setText(DynamicVisualElementStorage.strings.eidScanDataTransferDesc)
    }

    /**
     * Only reveals submit with its loader, leaving every text as it was.
     */
    fun showProgressIndicator() {
        submitButton.visibility = View.VISIBLE
        submitButton.showLoader()
    }

    /**
     * V is inferred from the declared type of the field being initialised. A view of another type
     * under that id fails as a ClassCastException when the field is set.
     */
    private fun <V : View> findViewById(id: Int): V {
        return rootView.findViewById<V>(id)
    }
}
