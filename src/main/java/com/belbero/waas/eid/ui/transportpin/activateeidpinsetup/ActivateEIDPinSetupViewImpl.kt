/*
 * Builds the Android view for choosing a new eID PIN and typing it again, turning widget events
 * into calls on ActivateEIDPinSetupView.Listener. The constructor inflates the layout, looks up
 * two PinLayout fields, a help text and two buttons, and wires every listener at once. Events flow
 * out to the listener, and the setters and error methods let a caller restore typed values and
 * show or clear a message under either field.
 */
package com.belbero.waas.eid.ui.transportpin.activateeidpinsetup

import android.content.Context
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

internal class ActivateEIDPinSetupViewImpl(
    layoutInflater: LayoutInflater,
    parent: ViewGroup?,
    listener: ActivateEIDPinSetupView.Listener
) : ActivateEIDPinSetupView {

    /**
     * Inflated with attachToRoot false, so the caller must add root to the hierarchy itself, for
     * example by returning it from onCreateView.
     */
    val root: View = layoutInflater.inflate(R.layout.fragment_activate_eid_pin_setup, parent, false)

    private val context: Context = root.context
    private val pinLayout: PinLayout = root.findViewById(R.id.pin_layout)
    private val repeatPinLayout: PinLayout = root.findViewById(R.id.repeat_pin_layout)
    private val helpTextView: TextView = root.findViewById(R.id.tv_help)
    private val continueButton: Button = root.findViewById(R.id.btn_continue_eid_pin)
    private val cancelButton: Button = root.findViewById(R.id.btn_cancel)

    init {
        pinLayout.setPinListener(object : PinTextField.Listener {
            override fun onPinInComplete() {
            }

            override fun onPinComplete(pin: String) {
                listener.onPinComplete(pin)
            }

            override fun onPinChanged(pin: String) {
                listener.onPinChanged(pin)
            }

        })

        // The repeat field reports only changes and ignores completion, so any comparison with the
        // first PIN is up to the listener, using onRepeatPinChanged values.
        repeatPinLayout.setPinListener(object : PinTextField.Listener {
            override fun onPinInComplete() {
            }

            override fun onPinComplete(pin: String) {
            }

            override fun onPinChanged(pin: String) {
                listener.onRepeatPinChanged(pin)
            }

        })

        helpTextView.setOnClickListener {
            listener.onHelpButtonClicked()
        }

        // The help text from the layout goes through applySpan once, at construction; text set
        // later would not.
        helpTextView.text = applySpan(helpTextView.text.toString())

        continueButton.setOnClickListener {
            listener.onContinueButtonClicked()
        }

        cancelButton.setOnClickListener {
            listener.onCancelButtonClicked()
        }
    }

    override fun setPin(pin: String) {
        pinLayout.setPin(pin)
    }

    override fun setRepeatPin(pin: String) {
        repeatPinLayout.setPin(pin)
    }

    /**
     * The message resource is resolved to a string and rendered with the eID error images before
     * it is shown under the first field; showRepeatPinError does the same for the second field.
     */
    override fun showPinError(error: ActivateEIDPinSetupView.Text) {
        pinLayout.showError(
            applySpan(
                error.string(),
                images = DynamicVisualElementStorage.drawables.eidErrorImages,
                context = context
            )
        )
    }

    override fun hidePinError() {
        pinLayout.hideError()
    }

    override fun showRepeatPinError(error: ActivateEIDPinSetupView.Text) {
        repeatPinLayout.showError(
            applySpan(
                error.string(),
                images = DynamicVisualElementStorage.drawables.eidErrorImages,
                context = context
            )
        )
    }

    override fun hideRepeatPinError() {
        repeatPinLayout.hideError()
    }

    override fun focusRepeatPin() {
        repeatPinLayout.requestFocus()
    }

    ////////////////////////////////////////////////////////////////////////
    // Private extension functions
    ////////////////////////////////////////////////////////////////////////

    private fun ActivateEIDPinSetupView.Text.string(): String {
        return context.getString(id)
    }

}
