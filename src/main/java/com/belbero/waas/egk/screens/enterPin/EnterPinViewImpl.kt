/*
 * Builds the PIN screen from one of two layouts, chosen by the guest-card flag, and implements
 * EnterPinView on top of it. Construction inflates the layout, looks up the widgets both layouts
 * share, and fills in either guest or standard texts. It then wires each widget event straight to
 * the listener, and afterwards the controller changes the screen only through the EnterPinView
 * methods.
 */
package com.belbero.waas.egk.screens.enterPin

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.belbero.waas.egk.R
import com.belbero.waas.ui.pinfield.PinLayout
import com.belbero.waas.ui.pinfield.PinTextField
import com.belbero.waas.ui.pinfield.animations.LoaderButton
import com.belbero.waas.utils.Partner
import com.belbero.waas.utils.applySpan
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage

internal class EnterPinViewImpl(
    private val listener: EnterPinView.Listener,
    layoutInflater: LayoutInflater,
    viewGroup: ViewGroup?,
    guestCard: Boolean
) : EnterPinView {
    /**
     * Both layouts must contain every id looked up below, because each lookup is assigned to a
     * non-null property and a missing view makes construction fail.
     */
    val layout: Int = if (guestCard) {
        R.layout.fragment_guest_egk_enter_pin
    } else
        R.layout.fragment_egk_enter_pin

    /**
     * Inflated with attachToRoot false so the fragment can return root from onCreateView and leave
     * attaching it to the framework.
     */
    val root: View = layoutInflater.inflate(
        layout,
        viewGroup, false
    )

    private val canField: PinLayout = root.findViewById(R.id.pin_layout)
    private val linkButton: TextView = root.findViewById(R.id.tv_help)
    private val continueButton: LoaderButton = root.findViewById(R.id.btn_continue_egk_pin)
    private val cancelButton: Button = root.findViewById(R.id.btn_cancel)

    private val context: Context = root.context
    private val partner = Partner.default

    init {
        if (guestCard) {
            // The guest layout sets its text directly and only gains the info drawable, placed at
            // the left of the text; the zeros leave the top, right and bottom empty.
            root.findViewById<TextView>(R.id.tv_info_notification_text)
                .setCompoundDrawablesWithIntrinsicBounds(
                    DynamicVisualElementStorage.drawables.infoIconDrawable, 0, 0, 0
                )
        } else {
            root.findViewById<TextView>(R.id.tv_title)
                .setText(DynamicVisualElementStorage.strings.egkEnterPinTitle)

            root.findViewById<TextView>(R.id.tv_description)
                .setText(DynamicVisualElementStorage.strings.egkEnterPinDescription)

            root.findViewById<TextView>(R.id.tv_message)
                .setText(DynamicVisualElementStorage.strings.egkEnterPinMessage)
        }
        // Only pin changes reach the listener and both completion callbacks do nothing, so any
        // check on the full PIN is left to the listener.
        canField.setPinListener(object : PinTextField.Listener {
            override fun onPinComplete(pin: String) {}
            override fun onPinInComplete() {}
            override fun onPinChanged(pin: String) {
                listener.onPinChanged(pin)
            }
        })

        linkButton.setOnClickListener { listener.onLinkClicked() }
        // Replaces the help text with the result of applySpan on its current text and the green
        // color resource.
        linkButton.setText(
            applySpan(
                text = linkButton.text.toString(),
                color = context.getColor(com.belbero.waas.ui.R.color.barmer_green)
            )
        )
        continueButton.setOnClickListener { listener.onContinueButtonClicked() }
        cancelButton.setOnClickListener { listener.onChooseDifferentMethodButtonClicked() }
    }

    override fun displayPin(pin: String) {
        canField.setPin(pin)
    }

    override fun clearPin() {
        canField.setPin("")
    }

    override fun displayError(text: EnterPinView.Text) {
        // The "[i] " prefix is added unless the partner is AOK.
        val error = if (partner.isAOK())
            text.getString(context)
        else
            "[i] " + text.getString(context)

        // The possibly prefixed message and the error images are passed to applySpan together, and
        // the spanned result is shown by the pin field.
        canField.showError(
            applySpan(
                text = error,
                images = DynamicVisualElementStorage.drawables.egkErrorImages,
                context = context
            )
        )
    }

    override fun displayLoadingButton() {
        continueButton.showLoader()
    }

    override fun hideLoadingButton() {
        continueButton.hideLoader()
    }

    override fun hideError() {
        canField.hideError()
    }
}
