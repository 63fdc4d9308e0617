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
     * Not sealed, so other Request types can reach onRequestReceived; that is why it needs an else
     * branch.
     */
    interface Request : MessageObject {
        @Parcelize
        object Close : Request
    }

    /**
     * Sealed, so the launcher's when over responses is exhaustive without an else branch.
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
            IntroScreen(
                title = R.string.postident_intro_title,
                description = R.string.postident_intro_description,
                supportTextResId = R.string.postident_intro_support_link,
                firstEntryVisibility = true,
                firstIconResId = R.drawable.ic_eid,
                firstEntry = stringResource(R.string.postident_intro_list_eid),
                secondIconResId = R.drawable.ic_postident_coupon,
                secondEntry = stringResource(R.string.postident_intro_list_coupon),
                onClickMoreInfo = {
                    WebBrowserUtil.newInstance(this).openUrl("https://health-insurer.example/pk/faq/")
                },
                onClickContinue = {
                    send(Response.Continue)
                },
                onClickTryOtherMethod = {
                    send(Response.TryOtherMethod)
                },
            )
        }
    }

    override fun onRequestReceived(request: Request) {
        // Close is the only request that ends the screen; any other request is logged and the
        // activity stays open.
        if (Request.Close == request) {
            finish()
        } else {
            LocalLogger.d("Activity cannot handle request: $request")
        }
    }
}
