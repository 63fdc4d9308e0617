/*
 * Hosts the account selector screen and connects it to the messaging base class. Incoming Request
 * objects are passed to AccountSelectorController, and the controller answers with Response
 * objects through the response sender. The activity attaches that sender in onCreate and detaches
 * it in onDestroy.
 */
package com.belbero.waas.core.ti.aok.accountselector

import android.os.Bundle
import com.belbero.waas.AccountSelector
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.onBackPressed
import com.belbero.waas.utils.bundle.BundleWrapper
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import kotlinx.parcelize.Parcelize

internal class AccountSelectorActivity :
    MessengerActivity<AccountSelectorActivity.Request, AccountSelectorActivity.Response>() {

    private val controller: AccountSelectorController by controller(::AccountSelectorController)

    companion object {
        const val EXTRA_PARAMS =
            "EXTRA_PARAMS"
        const val EXTRA_FLOW_TYPE =
            "com.belbero.waas/ti/aok/AccountSelector/FLOW_TYPE"
        const val TERMS_URL =
            "com.belbero.waas/ti/aok/AccountSelector/TERMS_URL"
        const val PRIVACY_URL =
            "com.belbero.waas/ti/aok/AccountSelector/PRIVACY_URL"
        const val HELP_URL =
            "com.belbero.waas/ti/aok/AccountSelector/HELP_URL"
        const val URL_TYPE_HELP =
            "com.belbero.waas/ti/aok/AccountSelector/HELP"
        const val URL_TYPE_ID_INFO =
            "com.belbero.waas/ti/aok/AccountSelector/ID_INFO"
        const val ID_INFO_URL =
            "com.belbero.waas/ti/aok/AccountSelector/ID_INFO_URL"
        const val IMPRINT_URL =
            "com.belbero.waas/ti/aok/AccountSelector/IMPRINT_URL"
        const val ENVIRONMENT =
            "ENVIRONMENT"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is built before setContentView so that its rootView can be installed and then
        // drawn behind the transparent system bars.
        val view = AccountSelectorView(null, layoutInflater)
        setContentView(view.rootView)
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(view.rootView)
        // The order here is view init, then the response sender, then back handling, so the
        // controller is fully wired before a back press reaches it.
        controller.init(view, controller)
        controller.attachResponseSender(this)
        onBackPressed(controller::onBackPressed)
    }

    override fun onRequestReceived(request: Request) {
        // Each request is handed to the controller unchanged, and this activity interprets none of
        // it.
        controller.handleRequest(request)
    }

    override fun onDestroy() {
        // This detach is the counterpart of attachResponseSender(this) and runs before the
        // superclass teardown.
        controller.detachResponseSender()
        super.onDestroy()
    }

    interface Launcher {

        /**
         * Suspends until a channel is available for sending requests to the screen and receiving
         * its responses.
         */
        suspend fun launch(): MessageChannel<Request, Response>
    }

    sealed class Request : MessageObject {

        /**
         * params is nullable, so the controller must accept a request that carries no data.
         */
        @Parcelize
        data class SendData(val params: BundleWrapper?) : Request()
    }

    sealed class Response : MessageObject {

        @Parcelize
        data class OnIdInfo(val url: String, val urlType: String) : Response()

        @Parcelize
        data class Selected(
            val originScreen: AccountSelector.OriginScreen,
            val flowType: AccountSelector.FlowType,
            val email: String
        ) : Response()

        /**
         * A singleton with no payload, so every cancellation is the same instance.
         */
        @Parcelize
        object UserCancelled : Response()
    }
}
