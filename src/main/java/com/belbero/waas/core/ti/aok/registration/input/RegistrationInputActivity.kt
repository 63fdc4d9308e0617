/*
 * Hosts the screen where a user enters a health insurance number and trades typed requests and
 * responses with its launcher through MessengerActivity. onCreate builds the view, then wires it
 * and this activity, as response sender, to a controller created by the controller delegate, and
 * routes back presses to it. onDestroy detaches both again before the activity goes away.
 * FinishInput closes the screen, and any other request is passed to the controller.
 */
package com.belbero.waas.core.ti.aok.registration.input

import android.os.Bundle
import com.belbero.waas.User
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.hideKeyboard
import com.belbero.waas.utils.onBackPressed
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import kotlinx.parcelize.Parcelize

class RegistrationInputActivity :
    MessengerActivity<RegistrationInputActivity.Request, RegistrationInputActivity.Response>() {

    interface Launcher {
        suspend fun launch(kvnrHint: String): MessageChannel<Request, Response>
    }

    sealed interface Request : MessageObject {
        @Parcelize
        object FinishInput : Request

        @Parcelize
        data class ContinueFrom(
            val user: User,
            val errorMessage: String?
        ) : Request
    }

    sealed interface Response : MessageObject {
        @Parcelize
        data class InputFinished(val user: User) : Response

        @Parcelize
        data class CancelInput(val user: User) : Response
    }

    /**
     * The constructor reference takes a SavedStateHandle, in which the controller keeps its
     * fields, so attaching a new view can repaint the earlier input.
     */
    private val controller: RegistrationInputController by controller(::RegistrationInputController)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = RegistrationInputViewImpl(null, layoutInflater, controller)
        setContentView(view.rootView)
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(view.rootView)

        // The hint is applied only on first creation and when non-empty; on recreation the
        // number updateUI restored into the view is kept.
        val hint = intent.getStringExtra("com.belbero.waas/LoginActivity/LOGIN_HINT")

        view.rootView.setOnClickListener { it.hideKeyboard() }
        // attachView runs updateUI at once, so the view shows the stored number, error and
        // validity before the hint below is set.
        controller
            .attachView(view)
            .attachResponseSender(this)
        onBackPressed { controller.handleBackPress() }

        // Running after attachView lets the hint replace the empty number that updateUI just wrote
        // into the view.
        if (savedInstanceState == null && !hint.isNullOrEmpty()) {
            view.setHealthInsuranceNumber(hint, true)
        }
    }
    /**
     * Detaching first leaves the controller holding no view or sender of a destroyed activity.
     */
    override fun onDestroy() {
        controller
            .detachView()
            .detachResponseSender()
        super.onDestroy()
    }

    override fun onRequestReceived(request: Request) {
        when (request) {
            // The controller treats FinishInput as a no-op, so closing happens only here.
            Request.FinishInput -> finish()
            else -> controller.handleRequest(request)
        }
    }
}
