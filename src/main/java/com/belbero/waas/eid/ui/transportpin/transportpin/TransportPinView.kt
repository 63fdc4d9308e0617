/*
 * Inflates the transport PIN screen and connects its widgets to a Listener: help, continue and
 * cancel clicks and every PIN edit are passed straight to the listener. The host attaches root and
 * drives the display back through setPin, showError and hideError. All wiring happens once in
 * init, after the view fields are resolved from root. Only PIN changes reach the listener;
 * completion and incompletion events are dropped.
 */
package com.belbero.waas.eid.ui.transportpin.transportpin

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.belbero.waas.eid.R
import com.belbero.waas.ui.pinfield.PinLayout
import com.belbero.waas.ui.pinfield.PinTextField
import com.belbero.waas.utils.applySpan
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage

class TransportPinView(
    layoutInflater: LayoutInflater,
    parent: ViewGroup?,
    private val listener: Listener
) {

    interface Listener {
        fun onCancelButtonClicked()
        fun onContinueButtonClicked()
        fun onHelpButtonClicked()
        fun onPinChanged(pin: String)
    }

    /**
     * attachToRoot is false, so the caller must add root to its own container.
     */
    val root: View = layoutInflater.inflate(R.layout.fragment_transport_pin, parent, false)
    private val context = root.context

    private val pinLayout: PinLayout = root.findViewById(R.id.pin_layout)
    private val helpTextView: TextView = root.findViewById(R.id.tv_help)
    private val continueButton: Button = root.findViewById(R.id.btn_continue_transport_pin)
    private val cancelButton: Button = root.findViewById(R.id.btn_cancel)

    fun setPin(pin: String) {
        pinLayout.setPin(pin = pin)
    }

    init {
        helpTextView.setOnClickListener {
            listener.onHelpButtonClicked()
        }
        // Runs once: it takes the help text as set by the layout and replaces it with its spanned
        // form.
        helpTextView.text = applySpan(helpTextView.text.toString())

        continueButton.setOnClickListener {
            listener.onContinueButtonClicked()
        }

        cancelButton.setOnClickListener {
            listener.onCancelButtonClicked()
        }

        // Only onPinChanged is forwarded, so the listener learns the PIN solely from change
        // events.
        pinLayout.setPinListener(object : PinTextField.Listener {
            override fun onPinComplete(pin: String) {
                // nothing to do
            }

            override fun onPinChanged(pin: String) {
                listener.onPinChanged(pin)
            }

            override fun onPinInComplete() {
                // nothing to do
            }
        })
    }

    fun showError(text: String) {
        // The error text gets the eID error images and this view's context for its spans.
        pinLayout.showError(applySpan(text, images = DynamicVisualElementStorage.drawables.eidErrorImages, context = context))
    }

    fun hideError() {
        pinLayout.hideError()
    }

}
