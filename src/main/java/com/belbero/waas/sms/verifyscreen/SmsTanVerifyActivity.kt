/*
 * Hosts the SMS TAN verification screen as a messenger-driven activity: incoming Request messages
 * are forwarded to a controller, which can send Response messages back through this activity.
 * onCreate builds the view, then attaches it and the response sender to the controller. onDestroy
 * detaches both.
 */
package com.belbero.waas.sms.verifyscreen

import android.os.Bundle
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.makeStatusAndNavigationBarsTransparent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import kotlinx.parcelize.Parcelize

internal class SmsTanVerifyActivity :
    MessengerActivity<SmsTanVerifyActivity.Request, SmsTanVerifyActivity.Response>() {

    companion object {

        const val EXTRA_PHONE_NUMBER = "com.belbero.waas/SmsTanVerifyActivity/phone_number"
    }

    private val controller: SmsTanVerifyController by controller(::SmsTanVerifyController)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewImpl = SmsTanVerifyViewImpl(null, layoutInflater, controller)
        setContentView(viewImpl.root)
        makeStatusAndNavigationBarsTransparent()
        // Attaching after setContentView means the controller only gets a view that is already on
        // screen; the chain relies on attachView returning the controller.
        controller.attachView(viewImpl).attachResponseSender(this)
    }

    override fun onDestroy() {
        // This undoes both attachments from onCreate before super.onDestroy runs.
        controller.detachView().detachResponseSender()
        super.onDestroy()
    }

    override fun onRequestReceived(request: Request) {
        controller.handleRequest(request)
    }

    sealed interface Request : MessageObject {

        @Parcelize
        data class ShowError(val errorText: ErrorText) : Request

        @Parcelize
        object HideError : Request

        @Parcelize
        object ShowProgress : Request

        @Parcelize
        object HideProgress : Request

        @Parcelize
        object DisableResendButton : Request

        @Parcelize
        object EnableResendButton : Request
    }

    sealed interface Response : MessageObject {

        @Parcelize
        data class HandleOtp(val otp: String) : Response

        @Parcelize
        object ResendSms : Response

        @Parcelize
        object ChooseAnotherMethod : Response
    }

    interface Screen {

        /**
         * Takes the phone number to verify and returns a typed channel for exchanging Request and
         * Response messages.
         */
        suspend fun launch(phoneNumber: String): MessageChannel<Request, Response>
    }
}
