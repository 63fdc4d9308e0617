/*
 * Hosts the registration intro screen as an activity that exchanges parcelable messages with its
 * launcher. It builds the view, wires the back button and attaches both the view and itself, as
 * response sender, to a controller. Both are detached again in onDestroy. Incoming requests go to
 * the controller, except FinishIntro, which closes the activity directly.
 */
package com.belbero.waas.core.ti.aok.registration.intro

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import kotlinx.parcelize.Parcelize

internal class RegistrationIntroActivity :
    MessengerActivity<RegistrationIntroActivity.Request, RegistrationIntroActivity.Response>() {

    interface Launcher {
        suspend fun launch(): MessageChannel<Request, Response>
    }

    sealed interface Request : MessageObject {
        @Parcelize
        data class ShowEmail(val email: String?) : Request
        @Parcelize
        object FinishIntro : Request
    }

    sealed interface Response : MessageObject {
        @Parcelize
        object IntroFinished : Response
        @Parcelize
        object CancelIntro : Response
    }

    /**
     * Serves as the view's listener and also receives back presses and forwarded requests.
     */
    private val controller: RegistrationIntroController by controller(::RegistrationIntroController)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = RegistrationIntroViewImpl(
            listener = controller,
            parent = null,
            inflater = layoutInflater
        )

        setContentView(view.rootView)
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(view.rootView)

        // The callback is enabled (true), so it replaces the default back behavior and back
        // presses reach the controller instead of finishing the activity.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                controller.handleBackPress()
            }
        })

        // Attached in onCreate and detached in onDestroy, so the controller holds the view and
        // this activity only while the activity exists.
        controller
            .attachView(view)
            .attachResponseSender(this)
    }

    override fun onDestroy() {
        controller
            .detachView()
            .detachResponseSender()

        super.onDestroy()
    }

    override fun onRequestReceived(request: Request) {
        // FinishIntro is an object, so equality means the same instance. It finishes the activity
        // here and never reaches the controller.
        if (request == Request.FinishIntro) {
            finish()
            return
        }

        // ShowEmail, whose email may be null, is left to the controller.
        controller.handleRequest(request)
    }
}
