/*
 * Binds the activation code confirmation layout and turns user actions into calls on the given
 * Listener, while giving the caller methods to change what the screen shows. Inflation and every
 * view lookup happen at construction, and the init block wires the clicks and the three-field code
 * input before any other method can be called. Showing and clearing the error both go through the
 * same two border helpers, so the three split boxes and the single accessibility box switch border
 * lists together. showAccessibilityInputField swaps which input set is visible, and both sets
 * report typed code through the same onCodeChanged callback.
 */
package com.belbero.waas.core.ti.aok.activationcode

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.utils.chainInputFields
import com.belbero.waas.utils.hideKeyboard

class ActivationCodeConfirmationViewImpl(
    parent: ViewGroup?,
    inflater: LayoutInflater,
    private val listener: ActivationCodeConfirmationView.Listener
) : ActivationCodeConfirmationView {

    /**
     * Inflated with attachToRoot false, so the caller decides where rootView is added; parent only
     * supplies layout parameters.
     */
    override val rootView: View = inflater.inflate(R.layout.activity_activation_code_confirm, parent, false)

    private val rootContent: View = rootView.findViewById(R.id.root_view)

    private val nextButton: MaterialButton = rootView.findViewById(R.id.btn_next)
    private val inputFirst: TextInputEditText = rootView.findViewById(R.id.et_code_first)
    private val inputSecond: TextInputEditText = rootView.findViewById(R.id.et_code_second)
    private val inputThird: TextInputEditText = rootView.findViewById(R.id.et_code_third)
    private val resendLink: MaterialTextView = rootView.findViewById(R.id.tv_resend_link)
    private val tryOtherMethod: MaterialButton = rootView.findViewById(R.id.tv_other_method)
    private val codeError: MaterialTextView = rootView.findViewById(R.id.tv_code_error)
    /**
     * Both border lists can be null when the colour resource cannot be resolved; the border
     * helpers then leave the boxes unchanged.
     */
    private val normalBorder: ColorStateList? =
        ContextCompat.getColorStateList(rootView.context, R.color.field_border_color)
    private val errorBorder: ColorStateList? =
        ContextCompat.getColorStateList(rootView.context, R.color.field_border_error_color)

    private val codeContainerFirst: TextInputLayout = rootView.findViewById(R.id.il_code_first)
    private val codeContainerSecond: TextInputLayout = rootView.findViewById(R.id.il_code_second)
    private val codeContainerThird: TextInputLayout = rootView.findViewById(R.id.il_code_third)

    private val notificationErrorMessage: MaterialTextView = rootView.findViewById(R.id.notification_error_message)
    private val notificationErrorContainer: ConstraintLayout = rootView.findViewById(R.id.notification_error_container)

    /**
     * Used in place of the three split fields once showAccessibilityInputField(true) makes its
     * container visible.
     */
    private val accessibilityInputField: TextInputEditText = rootView.findViewById(R.id.et_code)
    private val accessibilityCodeContainer: TextInputLayout = rootView.findViewById(R.id.input_field_for_accessibility)


    init {
        // Tapping empty screen area hides the soft keyboard; it is the clicked root view handed to
        // the click listener.
        rootContent.setOnClickListener {
            it.hideKeyboard()
        }
        nextButton.setOnClickListener { listener.onConfirmCodeClicked() }
        resendLink.setOnClickListener { listener.onRequestNewCodeClicked() }
        tryOtherMethod.setOnClickListener {
            listener.onTryOtherMethodClicked()
        }

        // Links the three split fields with a value of 4 and forwards each value the helper
        // reports straight to onCodeChanged; this view does no checking of the code itself.
        chainInputFields(arrayOf(inputFirst, inputSecond, inputThird), 4) {
            listener.onCodeChanged(it)
        }
    }

    override fun enableNext() {
        nextButton.isEnabled = true
    }

    override fun disableNext() {
        nextButton.isEnabled = false
    }

    /**
     * Shows the invalid-code message below the fields and switches all four boxes, split and
     * accessibility, to the error border list.
     */
    override fun displayCodeInvalidError() {

        val errorText: String = rootView.context.getString(R.string.activation_code_code_not_valid)
        codeError.text = errorText
        codeError.visibility = View.VISIBLE

        setInputBorder(errorBorder)
        setAccessibilityInputFieldBorder(errorBorder)
    }

    /**
     * Only the text and the container's visibility change here; hideNotification later hides the
     * container but leaves this text in place.
     */
    override fun showNewCodeRequestedTooEarlyNotification() {
        val notificationText: String = rootView.context.getString(R.string.activation_code_too_many_requests)
        notificationErrorMessage.text = notificationText
        notificationErrorContainer.visibility = View.VISIBLE
    }

    /**
     * Reverses displayCodeInvalidError: GONE removes the message from the layout, the text is
     * cleared, and all four boxes return to the normal border list.
     */
    override fun hideError() {
        codeError.visibility = View.GONE
        codeError.text = null

        setInputBorder(normalBorder)
        setAccessibilityInputFieldBorder(normalBorder)
    }

    override fun hideNotification() {
        notificationErrorContainer.visibility = View.GONE
    }

    /**
     * A null list skips the update, so the current stroke colours stay as they were.
     */
    private fun setInputBorder(border: ColorStateList?) {
        border?.let {
            codeContainerFirst.setBoxStrokeColorStateList(it)
            codeContainerSecond.setBoxStrokeColorStateList(it)
            codeContainerThird.setBoxStrokeColorStateList(it)
        }
    }

    private fun setAccessibilityInputFieldBorder(border: ColorStateList?) {
        border?.let {
            accessibilityCodeContainer.setBoxStrokeColorStateList(it)
        }
    }

    /**
     * Registers the single field with chainInputFields using 12 and feeds the same onCodeChanged
     * callback as the split fields; it runs on each showAccessibilityInputField(true) call.
     */
    private fun setAccessibilityInputFieldListener() {
        chainInputFields(arrayOf(accessibilityInputField), 12) {
            listener.onCodeChanged(it)
        }
    }

    /**
     * Shows Input field for Accessibility
     * Replaces 3 input fields with one large one.
     */
    fun showAccessibilityInputField(shouldShow: Boolean) {
        accessibilityCodeContainer.visibility = if(shouldShow) View.VISIBLE else View.GONE

        // if visible make sure to listen to text input field
        if(shouldShow) {
            setAccessibilityInputFieldListener()
        }

        // The third container uses the inverted test but gets the same result as the first two:
        // GONE when shouldShow is true, VISIBLE when false, always opposite to the single box.
        codeContainerFirst.visibility = if (!shouldShow) View.VISIBLE else View.GONE
        codeContainerSecond.visibility = if (!shouldShow) View.VISIBLE else View.GONE
        codeContainerThird.visibility = if (shouldShow) View.GONE else View.VISIBLE
    }
}
