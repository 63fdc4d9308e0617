/*
 * Shows the logged-out screen and reports to the caller through the messenger base class.
 * Confirming and pressing back both send Continue. The help action opens a fixed FAQ page in a
 * browser and sends nothing.
 */
package com.belbero.waas.core.ti.aok.account.logout

import android.os.Bundle
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.WebBrowserUtil
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

private const val HELP_URL: String = "https://www.health-insurer.example/pk/faq/"

internal class UserLoggedOutActivity :
    MessengerActivity<UserLoggedOutActivity.Request, UserLoggedOutActivity.Response>() {

    sealed class Request : MessageObject

    sealed class Response : MessageObject {
        @Parcelize
        data object Continue : Response()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.setAOKComposeContent {

            UserLoggedOutScreen(
                onConfirmClick = {
                    send(Response.Continue)
                },
                onHelpClick = {
                    openHelp()
                }
            )
        }

        // Back sends Continue, so leaving this way counts as confirming rather than cancelling.
        onBackPressed {
            send(Response.Continue)
        }
    }

    /**
     * This activity is passed to WebBrowserUtil as the context for opening the page.
     */
    private fun openHelp() {
        WebBrowserUtil.newInstance(this).openUrl(HELP_URL)
    }

    override fun onRequestReceived(request: Request) {
    }
}
