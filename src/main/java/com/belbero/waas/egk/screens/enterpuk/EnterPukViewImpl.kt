/*
 * Inflates the PUK entry layout and wires it to an EnterPukView.Listener. Typed digits, the help
 * link and both buttons go to the listener, while the presenter drives error text and the continue
 * button's loader through the EnterPukView methods. Every child view is looked up once from root
 * when the object is built.
 */
package com.belbero.waas.egk.screens.enterpuk

import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.annotation.IdRes
import com.belbero.waas.egk.R
import com.belbero.waas.ui.pinfield.PinLayout
import com.belbero.waas.ui.pinfield.PinTextField
import com.belbero.waas.ui.pinfield.animations.LoaderButton
import com.belbero.waas.utils.Partner
import com.belbero.waas.utils.applySpan
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage

internal class EnterPukViewImpl(parent: ViewGroup?,
                                layoutInflater: LayoutInflater,
                                private val listener: EnterPukView.Listener
) : EnterPukView {

    val root: View = layoutInflater.inflate(R.layout.fragment_enter_puk, parent, false)

    private val context = root.context
    private val partner = Partner.default

    /**
     * These lookups run during construction and need root to be initialized above them; find casts
     * without checking, so a mismatched type here fails at runtime.
     */
    private val pukLayout: PinLayout = find(R.id.pin_layout)
    private val helpButton: TextView = find(R.id.tv_help)
    private val continueButton: LoaderButton = find(R.id.btn_continue_enter_puk)
    private val cancelButton: Button = find(R.id.btn_cancel)

    override fun showError(errorText: EnterPukView.Text) {
        // Only when isAOK() is false is the message prefixed with "[i] " before applySpan styles
        // it together with the error images.
        val text = if (partner.isAOK()) {
            errorText.getString(context)
        } else {
            "[i] ${errorText.getString(context)}"
        }

        pukLayout.showError(
            applySpan(
                text,
                DynamicVisualElementStorage.drawables.egkErrorImages,
                context
            )
        )
    }

    override fun showProgress() {
        continueButton.showLoader()
    }

    override fun hideProgress() {
        continueButton.hideLoader()
    }

    override fun hideError() {
        pukLayout.hideError()
    }

    /**
     * Placed after the field declarations because initializers and init blocks run in declaration
     * order; moved above them, this code would see uninitialized fields.
     */
    init {
        root.findViewById<TextView>(R.id.tv_description)
            .setCompoundDrawablesWithIntrinsicBounds(
                DynamicVisualElementStorage.drawables.egkPukDescriptionDrawable,
                0, 0, 0
            )

        // Both completion and every change report the current value, so the listener sees each
        // edit including the last digit; becoming incomplete again reports nothing.
        pukLayout.setPinListener(object : PinTextField.Listener {
            override fun onPinComplete(pin: String) {
                listener.onPukChanged(pin)
            }

            override fun onPinChanged(pin: String) {
                listener.onPukChanged(pin)
            }

            override fun onPinInComplete() {}
        })

        // LinkMovementMethod lets spans in the help text receive taps, and the transparent
        // highlight removes the tap background.
        helpButton.movementMethod = LinkMovementMethod()
        helpButton.highlightColor = Color.TRANSPARENT
        // The existing help text is re-styled with the accent color, and the trailing lambda
        // forwards a tap to onHelpLinkClicked.
        helpButton.text = applySpan(
            helpButton.text.toString(),
            context = context,
            color = context.getColor(com.belbero.waas.ui.R.color.barmer_green)
        ) {
            listener.onHelpLinkClicked()
        }

        continueButton.setOnClickListener {
            listener.onContinueButtonClicked()
        }

        cancelButton.setOnClickListener {
            listener.onCancelButtonClicked()
        }
    }

    private fun <V : View> find(@IdRes id: Int): V {
        return root.findViewById(id)
    }
}
