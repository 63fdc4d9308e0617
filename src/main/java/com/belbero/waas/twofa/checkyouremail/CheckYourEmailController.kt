package com.belbero.waas.twofa.checkyouremail

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.twofa.checkyouremail.CheckYourEmailActivity.Launcher
import com.belbero.waas.twofa.checkyouremail.CheckYourEmailActivity.Launcher.Params
import com.belbero.waas.twofa.checkyouremail.CheckYourEmailActivity.Request
import com.belbero.waas.twofa.checkyouremail.CheckYourEmailActivity.Response
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property
import com.belbero.waas.utils.validators.EmailVerifierCodeValidator
import com.belbero.waas.utils.validators.InputValidator
import com.belbero.waas.utils.validators.InputValidity

/** Internal class controlling the view and host activity of [CheckYourEmailActivity]. */
internal class CheckYourEmailController(
    savedStateHandle: SavedStateHandle
) : Controller by CoroutineController(savedStateHandle),
    CheckYourEmailView.Listener {

    private var responseSender: ResponseSender<Response>? = null

    private var view: CheckYourEmailView? = null

    private lateinit var params: Params

    private val codeValidator: InputValidator = EmailVerifierCodeValidator()

    /**
     * These fields are kept in the SavedStateHandle, so they survive recreation. The view and
     * sender are not saved and must be attached again.
     */
    private var email by handle.property(CheckYourEmailActivity.EXTRA_EMAIL, "")

    private var code by handle.property(key("Code"), "")

    private var codeValidity by handle.property<InputValidity>(
        key("CodeValidity"),
        InputValidity.Invalid.Empty
    )

    private var notification by handle.property<Launcher.Notification?>(
        key("Error"),
        null
    )

    /**
     * Starts false, so errors stay hidden while typing until Confirm is clicked or a notification
     * arrives.
     */
    private var validationEnabled by handle.property(key("ValidationEnabled"), false)

    /**
     * Handles the device back button by sending [Response.Close].
     */
    fun handleBackPress() = responseSender?.send(Response.Close) ?: Unit

    /**
     * Handles the given [Request] to this controller.
     *
     * For details see the documentation of each supported request type.
     */
    fun handleRequest(request: Request) {
        when (request) {
            is Request.ShowProgress -> handleShowProgress()
            is Request.ShowAnEmailIsSent -> handleShowAnEmailIsSent()
            is Request.ShowError -> {
                params = request.params
                // The received code is not revalidated; codeValidity keeps its last value unless
                // the notification overrides it.
                code = params.code.orEmpty()
                notification = params.notification
                updateUI()
            }
            // Finish is handled by the activity.
            Request.Finish -> Unit
        }
    }

    /**
     * Attaches the given [view] to this controller.
     *
     * The controller should be detached with [detachView] as soon as the view is not available anymore.
     */
    fun attachView(view: CheckYourEmailView): CheckYourEmailController = apply {
        // A new view gets the saved email, code and notification state replayed onto it.
        this.view = view
        view.setEmail(email)
        updateUI()
    }

    /**
     * Detaches the currently attached [CheckYourEmailView] from this controller.
     *
     * Detach as soon as the view should not be interacted with anymore for e.g. on [android.app.Activity.onDestroy]
     * where the view is not available anymore.
     */
    fun detachView(): CheckYourEmailController = apply {
        this.view = null
    }

    /**
     * Attaches the given [responseSender] to this controller.
     *
     * For details see [ResponseSender].
     */
    fun attachResponseSender(responseSender: ResponseSender<Response>): CheckYourEmailController =
        apply {
            this.responseSender = responseSender
        }

    /**
     * Detaches the currently attached [ResponseSender] from this controller.
     */
    fun detachResponseSender(): CheckYourEmailController = apply {
        this.responseSender = null
    }

    private fun updateUI() {
        // Clearing first leaves only the current notification visible.
        view?.hideError()
        view?.hideNotification()
        view?.setCode(code)

        // A notification turns on validation so its error shows at once. The two new-code
        // notifications turn it off again, so no invalid-code error shows next to them.
        notification?.let {
            validationEnabled = true
            when (it) {
                // Forces the code invalid even if its format passes, keeping Confirm disabled
                // until the user edits the code.
                Launcher.Notification.OTP_NOT_VALID -> codeValidity = InputValidity.Invalid.Format
                Launcher.Notification.NEW_OTP_REQUESTED -> {
                    validationEnabled = false
                    view?.showNewCodeRequestedNotification()
                }
                Launcher.Notification.NEW_OTP_REQUESTED_TOO_EARLY -> {
                    validationEnabled = false
                    view?.showNewCodeRequestedTooEarlyNotification()
                }
                Launcher.Notification.OTP_EXPIRED -> view?.showCodeExpiredNotification()
                Launcher.Notification.FAILURE_LIMIT_REACHED -> view?.showFailureLimitReachedError()
            }
        }

        displayCodeValidityIfEnabled()
    }

    override fun onCodeChanged(code: String) {
        // Ignoring an unchanged code keeps a Format validity set by OTP_NOT_VALID when the same
        // text is reported again.
        if (code != this.code) {
            this.code = code
            if (notification == Launcher.Notification.OTP_NOT_VALID) notification = null
            codeValidity = codeValidator.validate(code)
            displayCodeValidityIfEnabled()
        }
    }

    /**
     * With no sender attached, the close is dropped.
     */
    override fun onCancelClicked() = responseSender?.send(Response.Close) ?: Unit

    override fun onConfirmEmailClicked() {
        // Validation is enabled before the check, so clicking with a bad code shows the error
        // instead of doing nothing.
        turnOnValidation()
        if (isAllDataValid()) {
            responseSender?.send(Response.Confirm(code))
        }

        view?.hideNotification()
    }

    override fun onResendEmailClicked() {
        responseSender?.send(Response.ResendEmail)
        view?.hideNotification()
    }

    private fun turnOnValidation() {
        if (!validationEnabled) {
            validationEnabled = true
            displayCodeValidityIfEnabled()
        }
    }

    private fun displayCodeValidityIfEnabled() {
        if (validationEnabled) {
            when (codeValidity) {
                InputValidity.Valid -> view?.hideError()
                InputValidity.Invalid.Empty,
                InputValidity.Invalid.Format -> view?.showInvalidCodeError()
            }
            toggleConfirmButton()
        }
    }

    private fun toggleConfirmButton() = if (isAllDataValid()) {
        view?.enableConfirm()
    } else {
        view?.disableConfirm()
    }

    /**
     * Handles the case when request is received to show a progress indicator to display validation is in progress.
     *
     * Shows a progress indicator.
     */
    private fun handleShowProgress() {
        view?.showLoader()
    }

    private fun handleShowAnEmailIsSent() {
        view?.hideLoader()

    }

    /**
     * An untouched field is invalid, since validity starts as Invalid.Empty.
     */
    private fun isAllDataValid() = codeValidity == InputValidity.Valid

    /**
     * For example, key("Code") gives "com.belbero.waas/core/EmailVerifier/Code".
     */
    private fun key(fieldName: String) =
        "com.belbero.waas/core/EmailVerifier/$fieldName"
}
