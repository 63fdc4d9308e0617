/*
 * Shows an intro screen built with Compose and reports the user's choice over the messaging base
 * class: the continue button sends Continue, the cancel button sends TryOtherMethod, and the help
 * link opens a fixed FAQ page in a browser. Requests flow the other way, and only a Close request
 * ends the activity.
 */
package com.belbero.waas.core.ti.aok.postident

import android.os.Bundle
import androidx.compose.ui.res.stringResource
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.IntroScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.utils.WebBrowserUtil
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import kotlinx.parcelize.Parcelize

class PostIdentIntroScreenActivity : MessengerActivity<PostIdentIntroScreenActivity.Request, PostIdentIntroScreenActivity.Response>() {
    /**
     * Not sealed, so other Request types may arrive, and onRequestReceived must handle them.
     */
    interface Request : MessageObject {
        @Parcelize
        object Close : Request
    }

    /**
     * Sealed, so these two objects are the only replies a receiver has to map.
     */
    sealed interface Response : MessageObject {
        @Parcelize
        object Continue : Response

        @Parcelize
        object TryOtherMethod : Response
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setAOKComposeContent {
            // Sending a response does not end the activity, because finish is called only from
            // onRequestReceived in this class, so the screen stays open until a Close request
            // arrives.
            IntroScreen(
                titleText = R.string.postident_intro_title,
                descriptionText = R.string.postident_intro_description,
                linkText = R.string.postident_intro_support_link,
                linkExternal = true,
                identIconOne = R.drawable.ic_eid,
                identTextOne = stringResource(R.string.postident_intro_list_eid),
                identIconTwo = R.drawable.ic_postident_coupon,
                identTextTwo = stringResource(R.string.postident_intro_list_coupon),
                onHelpClick = {
                    WebBrowserUtil.newInstance(this).openUrl("https://health-insurer.example/pk/faq/")
                },
                onContinueButtonClick = {
                    send(Response.Continue)
                },
                onCancelButtonClick = {
                    send(Response.TryOtherMethod)
                },
            )
        }
    }

    override fun onRequestReceived(request: Request) {
        // Any request other than Close is only logged, and the screen stays as it is.
        if (Request.Close == request) {
            finish()
        } else {
            LocalLogger.d("Activity cannot handle request: $request")
        }
    }
}
