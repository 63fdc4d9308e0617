/*
 * Shows a success screen after email verification and reports the acknowledgement back over the
 * messenger channel. Tapping continue and pressing back both send ResultAcknowledged. The activity
 * stays open until the other side sends CloseResultDisplay, and only then does it finish.
 */
package com.belbero.waas.core.ti.aok.email.result

import android.os.Bundle
import androidx.compose.runtime.remember
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.SuccessScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

internal class EmailVerificationResultDisplayActivity :
    MessengerActivity<
        EmailVerificationResultDisplayActivity.Request,
        EmailVerificationResultDisplayActivity.Response
        >() {

    sealed interface Request : MessageObject {
        @Parcelize
        object CloseResultDisplay : Request
    }

    sealed interface Response : MessageObject {
        @Parcelize
        object ResultAcknowledged : Response
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setAOKComposeContent {
            // Keyed on the activity, so the same callback instance is reused across recompositions
            // rather than a new lambda being created each time.
            val onAcknowledged = remember(this) { { send(Response.ResultAcknowledged) } }

            SuccessScreen(
                iconRes = R.drawable.img_email_success,
                successTextRes = R.array.email_verifier_success_title,
                onContinueClick = onAcknowledged,
            )
        }

        onBackPressed { send(Response.ResultAcknowledged) }
    }

    override fun onRequestReceived(request: Request) {
        when (request) {
            // This is the only path that closes the screen, because acknowledging alone never
            // calls finish.
            Request.CloseResultDisplay -> finish()
        }
    }
}
