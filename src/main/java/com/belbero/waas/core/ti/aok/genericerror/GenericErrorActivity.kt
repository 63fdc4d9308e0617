/*
 * Shows a generic error screen and turns the user's choice into a Response message for whoever
 * launched it. The activity takes no requests: Request has no subtypes, and onRequestReceived
 * ignores whatever arrives.
 */
package com.belbero.waas.core.ti.aok.genericerror

import android.os.Bundle
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.ErrorScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

internal class GenericErrorActivity : MessengerActivity<GenericErrorActivity.Request, GenericErrorActivity.Response>() {

    sealed class Request : MessageObject

    /**
     * Both replies are parcelable objects, and the sealed parent lets the launcher's when cover
     * every case.
     */
    sealed class Response : MessageObject {
        @Parcelize
        object Back : Response()

        @Parcelize
        object Retry : Response()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The Retry button maps to Response.Retry. The cancel button and the system back action
        // both map to Response.Back.
        setAOKComposeContent {
            ErrorScreen(
                titleText = R.string.general_error_title,
                descriptionText = R.string.general_error_description,
                retryText = R.string.general_error_continue,
                onRetryButtonClick = { send(Response.Retry) },
                onCancelButtonClick = { send(Response.Back) },
            )
        }

        onBackPressed { send(Response.Back) }
    }

    override fun onRequestReceived(request: Request) {}

}
