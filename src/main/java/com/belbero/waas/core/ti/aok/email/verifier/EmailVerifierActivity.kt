/*
 * Hosts the email verification view and delegates its logic to EmailVerifierController, with the
 * activity acting as the messenger endpoint. Incoming requests either finish the activity or are
 * forwarded to the controller. The controller also receives back presses and, as the view's
 * listener, user input. Responses go out through this activity, which is attached as the
 * controller's response sender. The controller is attached to the view and sender in onCreate and
 * detached in reverse order in onDestroy.
 */
package com.belbero.waas.core.ti.aok.email.verifier

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import com.belbero.waas.EmailVerifier
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.hideKeyboard
import com.belbero.waas.utils.isAccessibilityServiceOn
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import kotlinx.parcelize.Parcelize

internal class EmailVerifierActivity :
    MessengerActivity<
            EmailVerifierActivity.Request,
            EmailVerifierActivity.Response,
            >() {

    sealed interface Request : MessageObject {
        @Parcelize
        data class StartEmailVerification(
            val params: EmailVerifier.Params,
        ) : Request

        @Parcelize
        object FinishVerification : Request
    }

    sealed interface Response : MessageObject {
        @Parcelize
        object EmailVerificationCancelled : Response

        @Parcelize
        object RequestNewVerificationCode : Response

        @Parcelize
        data class VerifyEmailWithCode(val code: String) : Response
    }

    private val controller: EmailVerifierController by controller(::EmailVerifierController)
    private lateinit var mainView: EmailVerifierViewImpl

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        mainView = EmailVerifierViewImpl(
            null,
            inflater = layoutInflater,
            listener = controller,
        )

        setContentView(mainView.rootView)

        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(mainView.rootView)

        mainView.rootView.setOnClickListener { view->
            view.hideKeyboard()
        }

        // Created enabled, so every back press reaches the controller instead of the default back
        // behaviour.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                controller.handleBackPress()
            }
        })

        controller
            .attachView(mainView)
            .attachResponseSender(this)

        // Sets the initial state only; later accessibility changes arrive through
        // onUpdateUiInCaseOfAccessibilityService.
        mainView.showAccessibilityInputField(isAccessibilityServiceOn())
    }

    override fun onDestroy() {
        // Detaches in the reverse of the attach order in onCreate, before the base class tears the
        // activity down.
        controller.detachResponseSender().detachView()
        super.onDestroy()
    }

    override fun onRequestReceived(request: Request) {
        // FinishVerification is handled here directly, while StartEmailVerification is passed on
        // to the controller.
        if (request == Request.FinishVerification) {
            finish()
        } else {
            controller.handleRequest(request)
        }
    }

    override fun onUpdateUiInCaseOfAccessibilityService(isAccessibilityServiceOn: Boolean) {
        super.onUpdateUiInCaseOfAccessibilityService(isAccessibilityServiceOn)
        mainView.showAccessibilityInputField(isAccessibilityServiceOn)
    }
}
