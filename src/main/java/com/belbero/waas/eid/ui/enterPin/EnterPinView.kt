/*
 * Builds the PIN entry screen from its layout and passes each user action to the given Listener.
 * The view keeps no PIN of its own: every change reported by the PinLayout goes straight to
 * Listener.onPinChanged. The continue, cancel and help controls each map to one listener call.
 * showError formats an error message with images before handing it to the pin layout.
 */
package com.belbero.waas.eid.ui.enterPin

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

class EnterPinView(parent: ViewGroup?, layoutInflater: LayoutInflater, listener: Listener) {

    interface Listener {
        fun onCancelButtonClicked()
        fun onContinueButtonClicked()
        fun onHelpClicked()
        fun onPinChanged(newPin: String)
    }

    /**
     * attachToRoot is false, so parent only supplies layout parameters and the caller must add
     * root to the view hierarchy itself.
     */
    val root: View = layoutInflater.inflate(R.layout.fragment_enter_pin, parent, false)
    /**
     * Taken from the inflated root so that showError can resolve its error images without being
     * passed a Context.
     */
    private val context: Context = root.context
    private val pinLayout: PinLayout = root.findViewById(R.id.pin_layout)
    private val buttonContinue: Button = root.findViewById(R.id.btn_continue_enter_pin)
    private val buttonCancel: Button = root.findViewById(R.id.btn_cancel)
    private val help: TextView = root.findViewById(R.id.tv_help)

    init {
        pinLayout.setPinListener(object : PinTextField.Listener {
            override fun onPinChanged(pin: String) {
                listener.onPinChanged(pin)
            }

            override fun onPinComplete(pin: String) {
            }

            override fun onPinInComplete() {
            }
        })

        buttonContinue.setOnClickListener {
            listener.onContinueButtonClicked()
        }

        // The cancel label comes from DynamicVisualElementStorage at construction and overrides
        // any text set in the layout.
        buttonCancel.setText(DynamicVisualElementStorage.strings.eidCancelButton)
        buttonCancel.setOnClickListener {
            listener.onCancelButtonClicked()
        }

        // Reuses the help text already set in the layout and reapplies it through applySpan with a
        // colour resolved from the help view's own context.
        help.text = applySpan(help.text.toString(), color = help.context.getColor(com.belbero.waas.ui.R.color.barmer_green))
        help.setOnClickListener {
            listener.onHelpClicked()
        }
    }

    /**
     * The message is run through applySpan with the dynamic error images before the pin layout
     * displays it.
     */
    fun showError(text: String) {
        pinLayout.showError(
            applySpan(
                text,
                images = DynamicVisualElementStorage.drawables.eidErrorImages,
                context = context,
            )
        )
    }
}
