/*
 * Shows the identification intro screen in reconfirm mode for device binding renewal and reports
 * the user's choice back to the caller as a Response message. The continue button sends Continue,
 * while the cancel button and back navigation both send Back. The two links the screen displays
 * are read from intent extras that the launcher sets.
 */
package com.belbero.waas.core.ti.aok.binding

import android.os.Bundle
import com.belbero.waas.core.ti.aok.identintro.IdentIntroScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

internal class DeviceBindingRenewalIntroActivity :
    MessengerActivity<Void, DeviceBindingRenewalIntroActivity.Response>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setAOKComposeContent {
            IdentIntroScreen(
                onContinueClicked = { send(Response.Continue) },
                onCancelClicked = { send(Response.Back) },
                reconfirm = true,
                patientFileUrl = intent.getStringExtra(EXTRA_E_CARE_LINK),
                ePrescriptionUrl = intent.getStringExtra(EXTRA_E_PRESCRIPTION_LINK),
            )
        }

        // Back navigation sends the same Back response as the cancel button, so the caller cannot
        // tell the two apart.
        onBackPressed { send(Response.Back) }
    }

    override fun onRequestReceived(request: Void) {}

    sealed class Response : MessageObject {
        @Parcelize
        object Back : Response()

        @Parcelize
        object Continue : Response()
    }

    companion object {
        /**
         * These keys are shared with the launcher, which writes both links under them; if an extra
         * is absent, getStringExtra passes null to the screen.
         */
        const val EXTRA_E_CARE_LINK = "com.belbero.waas/check_your_email/EXTRA_E_CARE_LINK"
        const val EXTRA_E_PRESCRIPTION_LINK = "com.belbero.waas/check_your_email/EXTRA_E_PRESCRIPTION_LINK"
    }
}
