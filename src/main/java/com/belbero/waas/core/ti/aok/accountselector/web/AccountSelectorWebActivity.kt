/*
 * Hosts a screen that shows a web page and talks to its caller over a message channel. In onCreate
 * the view is built from the layout inflater, set as content, drawn behind the transparent system
 * bars, and attached to the controller together with this activity as response sender. Incoming
 * requests and back presses are passed to the controller, and onDestroy detaches both again.
 */
package com.belbero.waas.core.ti.aok.accountselector.web

import android.os.Bundle
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

class AccountSelectorWebActivity :
    MessengerActivity<AccountSelectorWebActivity.Request, AccountSelectorWebActivity.Response>() {
    /**
     * The delegate's factory receives the SavedStateHandle that the controller is built from.
     */
    private val controller by controller { AccountSelectorWebController(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        layoutInflater
            .let { AccountSelectorWebViewImpl(null, it, controller) }
            .let { view ->
                setContentView(view.rootView)
                extendViewBehindStatusAndNavigationBarByMakingThemTransparent(view.rootView)
                controller
                    .attachView(view)
                    .attachResponseSender(this)
                // Back presses go to the controller, which answers with the same OnClose response
                // as the close icon.
                onBackPressed(controller::handleBackPress)
            }
    }

    override fun onRequestReceived(request: Request) {
        controller.handleRequest(request)
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy clears the controller's references to this activity and
        // its view, so later requests or close clicks do nothing.
        controller.detachView().detachResponseSender()

        super.onDestroy()
    }

    interface Launcher {
        suspend fun launch(): MessageChannel<Request, Response>
    }

    /**
     * OpenWebView is the only request, and the controller reads only its url, never urlType.
     */
    sealed interface Request : MessageObject {
        @Parcelize
        data class OpenWebView(val url: String, val urlType: String) : Request
    }

    sealed interface Response : MessageObject {
        @Parcelize
        object OnClose : Response
    }
}
