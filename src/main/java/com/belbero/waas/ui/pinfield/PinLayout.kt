/*
 * Wraps a PinTextField with an optional eye toggle and an error label, all inflated from
 * pin_layout. Construction reads the toggle-enabled flag, passes the same attributes on to the
 * field, and lines the error label's left padding up with the field's pin spacing. That alignment
 * waits for the field's layout if needed. The toggle icon follows the field's isPinShown and is
 * tinted with its outline color. Every visibility change therefore goes through
 * togglePinVisibility, which keeps the icon and the field in step.
 */
package com.belbero.waas.ui.pinfield

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.belbero.waas.ui.R

public class PinLayout @JvmOverloads public constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val pinVisibilityToggle: ImageView
    private val errorTextView: TextView
    private val pinField: PinTextField

    init {
        inflate(context, R.layout.pin_layout, this)
        // The !! makes construction fail at once if pin_layout lacks any expected child id.
        pinVisibilityToggle = findViewById<ImageView>(R.id.btn_show_password)!!
        pinVisibilityToggle.setOnClickListener(::handleToggleClick)
        errorTextView = findViewById<TextView>(R.id.tv_error)!!
        pinField = findViewById<PinTextField>(R.id.pin_field)!!

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.PinLayout, defStyleAttr, 0)
        pinField.applyStyleAttributes(attrs)
        // The toggle stays hidden unless the attribute is set to true.
        pinVisibilityToggle.visibility =
            if (attributes.getBoolean(R.styleable.PinLayout_pinVisibilityToggleEnabled, false)) VISIBLE else GONE
        changeToggleImage()
        attributes.recycle()

        // The error padding depends on the pin field's spacing, so wait for its layout if needed
        if (pinField.isLaidOut && !pinField.isLayoutRequested) {
            setErrorTextViewPadding()
        } else {
            // This is a one-shot listener that removes itself on the first layout, so the padding
            // is set once rather than on every relayout.
            pinField.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)
                    setErrorTextViewPadding()
                }
            })
        }

        changeToggleImage()
    }

    private fun handleToggleClick(v: View) {
        togglePinVisibility()
    }

    private fun togglePinVisibility() {
        pinField.togglePin()
        changeToggleImage()
    }

    private fun changeToggleImage() {
        // The strikethrough eye shows while the pin is visible and the plain eye otherwise.
        val drawableRes = if (pinField.isPinShown) R.drawable.ic_eye_strikethrough else R.drawable.ic_eye
        val drawable = ContextCompat.getDrawable(getContext(), drawableRes)?.apply {
            DrawableCompat.setTint(this, pinField.pinOutlineColor)
        }
        // If the drawable can't be loaded, the previous image stays.
        if (drawable != null) {
            pinVisibilityToggle.setImageDrawable(drawable)
        }
    }

    public fun setPinListener(listener: PinTextField.Listener) {
        pinField.setPinListener(listener)
    }

    public fun showPin() {
        // The state is checked first, so repeated calls never flip visibility back.
        if (!pinField.isPinShown) {
            togglePinVisibility()
        }
    }

    public fun hidePin() {
        if (pinField.isPinShown) {
            togglePinVisibility()
        }
    }

    public fun setPin(pin: String) {
        pinField.setText(pin)
    }

    public fun getPin(): String? {
        // Returns null when the field has no text.
        return pinField.text?.toString()
    }

    public fun isShownPinToggled(): Boolean {
        return pinField.isPinShown
    }

    public fun showError(text: CharSequence) {
        errorTextView.visibility = VISIBLE
        errorTextView.text = text
        // The padding is reapplied so the label matches the field's current pin spacing.
        setErrorTextViewPadding()
        pinField.showError()
    }

    private fun setErrorTextViewPadding() {
        // Only the left padding changes, and toInt truncates the spacing, so 12.7 becomes 12.
        errorTextView.setPadding(pinField.pinSpacing.toInt(), errorTextView.paddingTop, errorTextView.paddingRight, errorTextView.paddingBottom)
    }

    public fun showError(id: Int) {
        showError(context.getString(id))
    }

    public fun hideError() {
        errorTextView.apply {
            // Clearing the text as well as hiding the label leaves no stale message behind.
            text = null
            visibility = GONE
        }
        pinField.hideError()
    }
}
