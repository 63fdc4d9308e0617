/*
 * Inflates the SMS TAN layout and implements SmsTanVerifyView by writing straight to its widgets,
 * while forwarding text changes and taps to the listener. It keeps no state of its own; what it
 * shows is decided by whoever calls the interface methods.
 */
package com.belbero.waas.sms.verifyscreen

import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.belbero.waas.sms.R
import com.belbero.waas.sms.formatAsPhoneNumber
import com.belbero.waas.ui.pinfield.animations.LoaderButton
import com.belbero.waas.utils.applySpan
import com.belbero.waas.utils.hideKeyboard

internal class SmsTanVerifyViewImpl(
    parent: ViewGroup?,
    inflater: LayoutInflater,
    listener: SmsTanVerifyView.Listener
) : SmsTanVerifyView {

    /**
     * With a non-null parent, this inflate overload attaches the layout to parent and returns
     * parent itself. With a null parent it returns the inflated layout.
     */
    val root: View = inflater.inflate(R.layout.activity_sms_tan_verify, parent)
    private val context = root.context
    private val contentRoot: View = root.findViewById(R.id.root)
    private val etOtp: EditText = root.findViewById(R.id.et_otp)
    private val continueButton: LoaderButton = root.findViewById(R.id.btn_continue_sms_verify)
    private val resendButton: TextView = root.findViewById(R.id.btn_resend_button)
    private val tilOtpTextInput: TextInputLayout = root.findViewById(R.id.til_otp)
    private val chooseAnotherMethod: Button = root.findViewById(R.id.btn_choose_another_method)
    private val tvPhoneNumber: TextView = root.findViewById(R.id.tv_phone_number)

    init {
        // Tapping the empty background dismisses the soft keyboard.
        contentRoot.setOnClickListener { contentRoot.hideKeyboard() }
        continueButton.setOnClickListener { listener.onContinueClicked() }
        chooseAnotherMethod.setOnClickListener { listener.onChooseAnotherMethodClicked() }
        etOtp.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // This also fires for programmatic setText, so showTan during attachView echoes
                // the restored value back into the controller.
                listener.onTanValueChanged(text?.toString())
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        // A TextView only dispatches taps to clickable spans when it has a LinkMovementMethod. The
        // lambda given to applySpan is what forwards resend taps. The transparent highlight stops
        // the tapped span from being painted with a selection colour.
        resendButton.movementMethod = LinkMovementMethod()
        resendButton.text = applySpan(
            resendButton.text.toString(),
            context = resendButton.context,
            color = resendButton.context.getColor(com.belbero.waas.ui.R.color.barmer_green)
        ) { listener.onResendClicked() }
        resendButton.highlightColor = Color.TRANSPARENT
    }

    override fun showPhoneNumber(phoneNumber: String) {
        tvPhoneNumber.text = phoneNumber.formatAsPhoneNumber()
    }

    override fun showError(text: ErrorText) {
        // The two leading spaces give the ImageSpan a character to replace. Index 0 becomes the
        // error icon and index 1 stays as a gap before the message.
        val string = SpannableString("  " + context.getString(text.res))
        string.setSpan(
            ImageSpan(context, R.drawable.ic_error),
            0,
            1,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        tilOtpTextInput.error = string
        // The error text is set first and then error display is switched on. hideError only
        // switches it off.
        tilOtpTextInput.isErrorEnabled = true
    }

    override fun hideError() {
        tilOtpTextInput.isErrorEnabled = false
    }

    override fun showTan(smsTan: String?) {
        // Setting the text triggers the TextWatcher above, which calls onTanValueChanged with the
        // same value.
        etOtp.setText(smsTan)
    }

    override fun showProgress() {
        continueButton.showLoader()

    }

    override fun enableResendButton() {
        // Only toggles the TextView's enabled flag; the span's text and colour are left as applied
        // in init.
        resendButton.isEnabled = true
    }

    override fun disableResendButton() {
        resendButton.isEnabled = false
   }

    override fun hideProgress() {
        continueButton.hideLoader()
    }
}
