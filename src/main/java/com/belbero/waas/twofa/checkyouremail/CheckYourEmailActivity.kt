/*
 * Runs a check-your-email screen whose behaviour is driven by messages over a channel. A caller's
 * channel delivers Request objects: onRequestReceived closes the screen itself on Finish and
 * passes every other request to the controller. The controller gets the view and the activity, as
 * its ResponseSender, so user actions go back as Response objects: a confirm with the code, a
 * resend or a close. onCreate wires the view before attaching it, and onDestroy detaches in the
 * reverse order.
 */
package com.belbero.waas.twofa.checkyouremail

import android.os.Bundle
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import com.belbero.waas.twofa.UserIdentity
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.hideKeyboard
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.messenger.ResponseSender
import java.util.ServiceLoader
import kotlinx.parcelize.Parcelize

internal class CheckYourEmailActivity : MessengerActivity<CheckYourEmailActivity.Request, CheckYourEmailActivity.Response>() {

    /**
     * Finish is handled by the activity itself; ShowError, ShowProgress and ShowAnEmailIsSent are
     * passed to the controller.
     */
    sealed interface Request : MessageObject {
        @Parcelize
        data class ShowError(val params: Launcher.Params) : Request

        @Parcelize
        data object ShowProgress : Request

        @Parcelize
        data object ShowAnEmailIsSent : Request

        @Parcelize
        data object Finish : Request

    }

    sealed interface Response : MessageObject {
        @Parcelize
        class Confirm(val code: String) : Response

        @Parcelize
        data object ResendEmail : Response

        @Parcelize
        data object Close : Response
    }

    interface Launcher {
        suspend fun launch(userIdentity: UserIdentity): MessageChannel<Request, Response>

        enum class Notification {
            OTP_NOT_VALID,
            OTP_EXPIRED,
            NEW_OTP_REQUESTED,
            NEW_OTP_REQUESTED_TOO_EARLY,
            FAILURE_LIMIT_REACHED
        }

        /**
         * Both fields may be null, so a ShowError request can carry a code, a notification, both
         * or neither.
         */
        @Parcelize
        data class Params(
            val code: String?,
            val notification: Notification?
        ) : Parcelable
    }

    private val controller by controller(::CheckYourEmailController)

    /**
     * Resolved when the activity is constructed, before onCreate; next() throws if no
     * CheckYourEmailViewLoader implementation is registered.
     */
    private val viewLoader: CheckYourEmailViewLoader =
        ServiceLoader.load(CheckYourEmailViewLoader::class.java).iterator().next()
    private lateinit var mainView: CheckYourEmailView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mainView = viewLoader.load(
            parent = null,
            inflater = layoutInflater,
            listener = controller
        )
        setContentView(mainView.rootView)
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(mainView.rootView)
        mainView.rootView.setOnClickListener {
            it.hideKeyboard()
        }
        // The callback is created enabled, so back presses reach the controller instead of the
        // system's default finish.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                controller.handleBackPress()
            }
        })

        // Attached only after the view is loaded, so the controller never sees a missing view, and
        // the activity is cast to its own response sender.
        controller
            .attachView(mainView)
            .attachResponseSender(this as ResponseSender<Response>)
    }

    override fun onRequestReceived(request: Request) {
        when (request) {
            Request.Finish -> finish()
            else -> {
                controller.handleRequest(request)
            }
        }
    }

    /**
     * Detached before super.onDestroy so the controller drops its view and sender before the
     * activity is torn down.
     */
    override fun onDestroy() {
        controller
            .detachResponseSender()
            .detachView()
        super.onDestroy()
    }

    internal companion object {
        /**
         * Written by CheckYourEmailActivityLauncher for both identity kinds, so the extra is
         * always present.
         */
        const val EXTRA_EMAIL = "com.belbero.waas/check_your_email/EXTRA_EMAIL"
    }
}
