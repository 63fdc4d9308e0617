/*
 * Builds the "check your email" code-entry screen from an inflated layout and reports user actions
 * to a listener. The presenter behind that listener reads the typed code only through
 * onCodeChanged, because the confirm callback carries no value. The confirm button checks the code
 * locally before handing off. The presenter then drives the screen through the setters: field
 * errors and the border colour live on codeContainer, while the three notification banners take
 * the description text's place one at a time. The loader methods bracket pending requests.
 */
package com.belbero.waas.core.ti.aok.twofa.checkyouremail

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.android.material.textview.MaterialTextView
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.twofa.checkyouremail.CheckYourEmailView
import com.belbero.waas.ui.pinfield.animations.LoaderButton
import com.belbero.waas.utils.applySpan

/**
 * The listener is held for the view's lifetime and gets cancel, confirm, resend and every edit of
 * the code field.
 */
internal class CheckYourEmailViewImpl(
    parent: ViewGroup?,
    inflater: LayoutInflater,
    private val listener: CheckYourEmailView.Listener
) : CheckYourEmailView {
    /**
     * Inflated with attachToRoot false, so the caller must add rootView to a parent itself; parent
     * only supplies layout parameters here.
     */
    override val rootView: View =
        inflater.inflate(R.layout.view_check_your_email, parent, false)

    private val notificationErrorContainer: ConstraintLayout = rootView.findViewById(R.id.notification_error_container)
    private val notificationErrorMessage: MaterialTextView = rootView.findViewById(R.id.notification_error_message)

    private val notificationInfoContainer: ConstraintLayout = rootView.findViewById(R.id.notification_info_container)
    private val notificationInfoMessage: MaterialTextView = rootView.findViewById(R.id.notification_info_message)

    private val notificationSuccessContainer: ConstraintLayout =
        rootView.findViewById(R.id.notification_success_container)
    private val notificationSuccessMessage: MaterialTextView = rootView.findViewById(R.id.notification_success_message)

    private val descriptionText: MaterialTextView = rootView.findViewById(R.id.tv_desc_1)
    private val codeContainer: TextInputLayout = rootView.findViewById(R.id.textInputLayout)
    private val codeInput: TextInputEditText = rootView.findViewById(R.id.et_code)
    private val requestAgainText: MaterialTextView = rootView.findViewById(R.id.tv_request_again_email_conf)
    private val btnCancel: MaterialButton = rootView.findViewById(R.id.btnCancel)
    private val confirmButton: LoaderButton = rootView.findViewById(R.id.btnConfirm)

    /**
     * Either colour lookup may return null, which setInputBorder treats as "leave the stroke as it
     * is".
     */
    private val normalBorder = ContextCompat.getColorStateList(rootView.context, R.color.field_border_color)
    private val errorBorder = ContextCompat.getColorStateList(rootView.context, R.color.field_border_error_color)

    private val context: Context = rootView.context

    /**
     * All click and text listeners are wired once here, so they exist before any setter is called.
     */
    init {
        requestAgainText.text = applySpan(rootView.context.getString(
            R.string.check_your_email_screen_resend_email
        ))
        // The success banner's icon is set and tinted in code, while the info and error banners
        // keep whatever the layout gives them.
        notificationSuccessContainer.findViewById<ImageView>(R.id.notification_success_image).apply {
            setImageResource(R.drawable.ic_success)
            setColorFilter(ContextCompat.getColor(rootView.context, R.color.aok_green))
        }

        btnCancel.setText(R.string.two_factor_cancel)
        confirmButton.setText(R.string.two_factor_confirm)

        btnCancel.setOnClickListener { listener.onCancelClicked() }

        // If the field's text is null nothing happens at all. Otherwise, empty text shows the
        // empty-input error, and 1 to 5 characters show the length error (for example "12345").
        // Six or more characters (for example "123456") clear the error and notify the listener.
        // The listener is not given the text; it relies on the values already sent through
        // onCodeChanged.
        confirmButton.setOnClickListener {
            codeInput.text?.let { text ->
                when {
                    // Checked before the length rule so an empty field gets its own message rather
                    // than the length message.
                    text.isEmpty() -> {
                        with(codeContainer) {
                            isErrorEnabled = true
                            errorIconDrawable = ContextCompat.getDrawable(
                                this@CheckYourEmailViewImpl.rootView.context,
                                R.drawable.ic_round_error
                            )
                            error = this@CheckYourEmailViewImpl.rootView.context
                                .getString(R.string.error_message_input_empty)
                            setInputBorder(errorBorder)
                        }
                    }

                    // The code needs at least six characters
                    text.length < 6 -> {
                        with(codeContainer) {
                            isErrorEnabled = true
                            errorIconDrawable = ContextCompat.getDrawable(
                                this@CheckYourEmailViewImpl.rootView.context,
                                R.drawable.ic_round_error
                            )
                            error = this@CheckYourEmailViewImpl.rootView.context
                                .getString(R.string.error_message_text_length)
                            setInputBorder(errorBorder)
                        }
                    }

                    else -> {
                        // Only the error text and flag are reset here; the border colour is not
                        // touched on this path.
                        with(codeContainer) {
                            error = null
                            isErrorEnabled = false
                        }
                        listener.onConfirmEmailClicked()
                    }
                }
            }
        }

        // Clears the field error and restores the normal border before asking the listener for a
        // new code, so a stale error does not stay beside a fresh code.
        requestAgainText.setOnClickListener {
            with(codeContainer) {
                isErrorEnabled = false
                error = null
            }
            setInputBorder(normalBorder)
            listener.onResendEmailClicked()
        }

        codeInput.addTextChangedListener(object : TextWatcher {
            // Fires for every change, including ones made through setCode, so a listener that
            // calls setCode from onCodeChanged will be called back again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val code = s.toString()
                listener.onCodeChanged(code)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun setEmail(email: String) {
        if (email.isNullOrBlank()) {
            descriptionText.setText(R.string.check_your_email_screen_desc1_alt)
        } else {
            val message = context.getString(R.string.check_your_email_screen_desc1) + " " + email
            val attributedString = SpannableString(message)

            // Show the e-mail address in bold
            val startIndex = message.indexOf(email)
            val endIndex = startIndex + email.length

            // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of the address from
            // turning bold.
            attributedString.setSpan(StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            descriptionText.text = attributedString
        }
    }

    /**
     * Replacing the text triggers the TextWatcher, so the listener receives this code through
     * onCodeChanged.
     */
    override fun setCode(code: String) {
        codeInput.setText(code)
    }

    /**
     * Uses the same error styling as local validation; the message stays until hideError, a resend
     * tap or a confirm that passes validation.
     */
    override fun showInvalidCodeError() {
        codeContainer.apply {
            isErrorEnabled = true
            error = this@CheckYourEmailViewImpl.rootView.context.getString(R.string.check_your_email_code_not_valid)
            errorIconDrawable = ContextCompat.getDrawable(
                this@CheckYourEmailViewImpl.rootView.context,
                R.drawable.ic_round_error
            )
            setInputBorder(errorBorder)
        }
    }

    override fun showFailureLimitReachedError() {
        codeContainer.apply {
            isErrorEnabled = true
            error = this@CheckYourEmailViewImpl.rootView.context
                .getString(R.string.check_your_email_notification_limit_reached)
            errorIconDrawable = ContextCompat.getDrawable(
                this@CheckYourEmailViewImpl.rootView.context,
                R.drawable.ic_round_error
            )
            setInputBorder(errorBorder)
        }
    }

    /**
     * Unlike the success path of the confirm button, this also puts the border back to the normal
     * colour.
     */
    override fun hideError() {
        codeContainer.apply {
            error = null
            isErrorEnabled = false
            setInputBorder(normalBorder)
        }
    }

    override fun showNewCodeRequestedNotification() {
        showSuccessNotification(rootView.context.getString(R.string.check_your_email_notification_request_again))
    }

    override fun showCodeExpiredNotification() {
        showErrorNotification(rootView.context.getString(R.string.check_your_email_notification_code_expired))
    }

    override fun showNewCodeRequestedTooEarlyNotification() {
        showInfoNotification(rootView.context.getString(R.string.check_your_email_notification_too_early))
    }

    /**
     * Restores the description text, which every show*Notification method hides.
     */
    override fun hideNotification() {
        descriptionText.isVisible = true
        notificationSuccessContainer.isVisible = false
        notificationInfoContainer.isVisible = false
        notificationErrorContainer.isVisible = false
    }

    /**
     * Each of the three show helpers shows exactly one banner and hides the other two and the
     * description, so at most one banner is visible at a time.
     */
    private fun showSuccessNotification(message: CharSequence) {
        descriptionText.isVisible = false
        notificationSuccessMessage.text = message
        notificationSuccessContainer.isVisible = true
        notificationInfoContainer.isVisible = false
        notificationErrorContainer.isVisible = false
    }

    private fun showInfoNotification(message: CharSequence) {
        descriptionText.isVisible = false
        notificationInfoMessage.text = message
        notificationSuccessContainer.isVisible = false
        notificationInfoContainer.isVisible = true
        notificationErrorContainer.isVisible = false
    }

    private fun showErrorNotification(message: CharSequence) {
        descriptionText.isVisible = false
        notificationErrorMessage.text = message
        notificationSuccessContainer.isVisible = false
        notificationInfoContainer.isVisible = false
        notificationErrorContainer.isVisible = true
    }

    /**
     * A null colour list leaves the current stroke colour unchanged rather than clearing it.
     */
    private fun setInputBorder(color: ColorStateList?) {
        color?.let { codeContainer.setBoxStrokeColorStateList(it) }
    }

    /**
     * Changes only the confirm button's enabled state; the resend link is left to the loader
     * methods.
     */
    override fun enableConfirm() {
        confirmButton.isEnabled = true
    }

    override fun disableConfirm() {
        confirmButton.isEnabled = false
    }

    /**
     * The resend link is disabled while the loader runs, so no new code can be requested while a
     * confirmation is pending; hideLoader enables it again.
     */
    override fun showLoader() {
        confirmButton.showLoader()
        requestAgainText.isEnabled = false
    }

    override fun hideLoader() {
        confirmButton.hideLoader()
        requestAgainText.isEnabled = true
    }
}
