/*
 * Shows an intro screen that trades parcelable messages with its caller: incoming Request values
 * show or hide progress and failure, and the screen answers with a Response asking for an SMS or
 * another method. onCreate builds the view around the controller and attaches the view and this
 * activity as response sender. onDestroy detaches both before super runs, and each received
 * request goes straight to the controller.
 */
package com.belbero.waas.sms.infoscreen

import android.os.Bundle
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

internal class SmsTanIntroActivity : MessengerActivity<SmsTanIntroActivity.Request, SmsTanIntroActivity.Response>() {

    internal interface Screen {
        suspend fun launch(): MessageChannel<Request, Response>
    }

    sealed interface Request : MessageObject {
        @Parcelize object ShowProgress : Request
        @Parcelize object HideProgress : Request
        @Parcelize object ShowFailure : Request
        @Parcelize object HideFailure : Request
    }

    sealed interface Response : MessageObject {
        @Parcelize object RequestSms : Response
        @Parcelize object ChooseDifferentMethod : Response
    }

    private val controller by controller(::SmsTanIntroController)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = SmsTanIntroViewImpl(null, layoutInflater, controller)
        setContentView(view.root)
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(view.root)
        controller.attachView(view).attachResponseSender(this)
        // Back press sends ChooseDifferentMethod to the caller, so leaving this way is reported
        // like picking another method.
        onBackPressed { send(Response.ChooseDifferentMethod) }
    }

    override fun onDestroy() {
        controller.detachView().detachResponseSender()
        super.onDestroy()
    }

    override fun onRequestReceived(request: Request) {
        controller.handleRequest(request)
    }
}
