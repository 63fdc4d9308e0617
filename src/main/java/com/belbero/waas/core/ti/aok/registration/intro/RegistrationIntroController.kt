/*
 * Drives the registration intro screen by keeping the email in saved state, pushing it to an
 * attached view, and turning button and back presses into responses for the launcher. The view and
 * the response sender are attached and detached separately. While either is null, view updates or
 * responses are dropped without error through the safe calls.
 */
package com.belbero.waas.core.ti.aok.registration.intro

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property

internal class RegistrationIntroController(handle: SavedStateHandle) :
    Controller by CoroutineController(handle),
    RegistrationIntroView.Listener {

    private var responseSender: ResponseSender<RegistrationIntroActivity.Response>? = null
    private var view: RegistrationIntroView? = null

    /**
     * Kept in the saved-state handle so it survives recreation; the empty default means no email
     * yet, which updateIfNotRestored reads as nothing restored.
     */
    private var email by handle.property(key("Email"), "")

    fun attachView(view: RegistrationIntroView): RegistrationIntroController {
        this.view = view
        // Refreshes at once, so a view attached after a request or a restore still shows the
        // current email.
        updateUI()
        return this
    }

    fun detachView(): RegistrationIntroController {
        this.view = null
        return this
    }

    fun attachResponseSender(responseSender: ResponseSender<RegistrationIntroActivity.Response>): RegistrationIntroController {
        this.responseSender = responseSender
        return this
    }

    fun detachResponseSender(): RegistrationIntroController {
        this.responseSender = null
        return this
    }

    fun handleBackPress() {
        // Back behaves exactly like the back button and sends CancelIntro.
        onCancelClicked()
    }

    fun handleRequest(request: RegistrationIntroActivity.Request) {
        when (request) {
            is RegistrationIntroActivity.Request.ShowEmail -> {
                // For example, if "a@x" was restored and the request brings "b@y", "a@x" stays; a
                // null or blank request never overwrites.
                updateIfNotRestored(request.email, email) { email = it }
                updateUI()
            }

            is RegistrationIntroActivity.Request.FinishIntro -> {
            }
        }
    }

    private fun updateUI() {
        view?.showIntroScreen()
        view?.setEmail(email)
    }

    override fun onContinueClicked() {
        responseSender?.send(RegistrationIntroActivity.Response.IntroFinished)
    }

    override fun onCancelClicked() {
        responseSender?.send(RegistrationIntroActivity.Response.CancelIntro)
    }

    private fun key(fieldName: String) = "com.belbero.waas/core/ti/aok/Registration/$fieldName"

    // Applies the received value only when it is set and no value was restored from saved state.
    private fun updateIfNotRestored(received: String?, restored: String, update: (String) -> Unit) {
        if (!received.isNullOrBlank() && restored.isBlank()) {
            update(received)
        }
    }
}
