/*
 * Shows the screen for entering a card's CAN. It inflates the guest or the regular layout, looks
 * up its widgets once in init, and fills texts and images from DynamicVisualElementStorage. User
 * input (pin edits, help link, continue, cancel) is forwarded to the listener. The display and
 * hide methods only push state chosen by the caller into the widgets: pin text, error and loader.
 */
package com.belbero.waas.egk.screens.enterCan

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.belbero.waas.egk.R
import com.belbero.waas.ui.pinfield.PinLayout
import com.belbero.waas.ui.pinfield.PinTextField
import com.belbero.waas.ui.pinfield.animations.LoaderButton
import com.belbero.waas.utils.Partner
import com.belbero.waas.utils.applySpan
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage

class EnterCanViewImpl(
    listener: EnterCanView.Listener,
    layoutInflater: LayoutInflater,
    viewGroup: ViewGroup?,
    guestCard: Boolean
) : EnterCanView {

    /**
     * The guestCard flag picks the layout, and the same flag gates every later lookup that exists
     * in only one of the two layouts.
     */
    @LayoutRes
    val layout: Int = when {
        guestCard -> R.layout.fragment_guest_enter_can
        else -> R.layout.fragment_enter_can
    }
    /**
     * Inflated with attachToRoot false, so the caller must add root to its container itself.
     */
    val root: View = layoutInflater.inflate(layout, viewGroup, false)
    private val itsCanImage: ImageView
    private val itsCanField: PinLayout
    private val itsLink: TextView
    private val itsContinueButton: LoaderButton
    private val itsCancelButton: Button
    /**
     * Always the default partner; it is read only in displayError to decide whether the error text
     * gets a prefix.
     */
    private val itsPartner: Partner = com.belbero.waas.utils.Partner.default
    private val itsContext: Context

    init {
        itsCanImage = root.findViewById(R.id.iv_card_image)
        itsCanField = root.findViewById(R.id.pin_layout)
        itsLink = root.findViewById(R.id.tv_help)
        itsContinueButton = root.findViewById(R.id.btn_continue_enter_can)
        itsCancelButton = root.findViewById(R.id.btn_cancel)
        itsContext = root.context

        // The hint text view exists only in the regular card layout
        if (!guestCard) {
            DynamicVisualElementStorage.strings.let { strings ->
                root.findViewById<TextView>(R.id.tv_message).setText(strings.egkEnterCanHint)
            }
        }

        if (guestCard) {
            // Guest cards use a fixed bundled drawable, while regular cards take theirs from the
            // dynamic storage.
            itsCanImage.setImageResource(R.drawable.ic_can)
        } else {
            DynamicVisualElementStorage.drawables.let { drawables ->
                itsCanImage.setImageResource(drawables.egkCanDrawable)
            }

        }

        // Only edits are forwarded. Completion callbacks are ignored, so a complete CAN is acted
        // on only when the continue button is pressed.
        itsCanField.setPinListener(object : PinTextField.Listener {
            override fun onPinChanged(pin: String) {
                listener.onCanChanged(pin)
            }
            override fun onPinInComplete() {}
            override fun onPinComplete(pin: String) {}
        })

        itsLink.setOnClickListener { listener.onLinkClicked() }
        // Styles the text already set by the layout; setting new text on itsLink afterwards would
        // lose the span.
        itsLink.text = applySpan(itsLink.text.toString(), color = itsContext.getColor(com.belbero.waas.ui.R.color.barmer_green))

        itsContinueButton.setOnClickListener { listener.onContinueButtonClicked() }

        itsCancelButton.setText(when {
            guestCard -> DynamicVisualElementStorage.strings.guestEgkScanScreenSecondaryButtonTitle
            else -> DynamicVisualElementStorage.strings.egkScanScreenSecondaryButtonTitle

        })
        itsCancelButton.setOnClickListener { listener.onChooseDifferentMethodButtonClicked() }
    }

    override fun displayCan(can: String) {
        itsCanField.setPin(can)
    }

    override fun displayError(text: EnterCanView.Text) {
        // For AOK partners the message is used as is. Otherwise it is prefixed with the "[i]"
        // token and a space before applySpan receives the error images, e.g. "[i] " followed by
        // the message.
        val textToDisplay = if (itsPartner.isAOK()) text.getString(itsContext) else ("[i]")+" "+text.getString(itsContext)
        itsCanField.showError(applySpan(textToDisplay,
            images = DynamicVisualElementStorage.drawables.egkErrorImages,
            context = itsContext))
    }

    override fun displayLoadingButton() {
        itsContinueButton.showLoader()
    }

    override fun hideLoadingButton() {
        itsContinueButton.hideLoader()
    }

    override fun hideError() {
        itsCanField.hideError()
    }
}
