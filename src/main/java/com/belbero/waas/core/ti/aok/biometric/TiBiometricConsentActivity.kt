/*
 * Shows a single biometrics consent screen and reports the user's choice as a Response, and it
 * takes no requests. Allow sends Continue, not now or back sends Cancel, and the info link sends
 * ShowInfo.
 */
package com.belbero.waas.core.ti.aok.biometric

import android.os.Bundle
import com.belbero.waas.core.ti.aok.biometric.screen.BiometricsConsentScreen
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

class TiBiometricConsentActivity : MessengerActivity<Nothing, TiBiometricConsentActivity.Response>() {

    companion object {

        const val EXTRA_STRONG_BIOMETRIC_SENSORS =
            "com.belbero.waas/EXTRA_STRONG_BIOMETRIC_SENSORS"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra reads as false, so the screen then assumes no strong sensors.
        val strongBiometricSensors = intent.getBooleanExtra(EXTRA_STRONG_BIOMETRIC_SENSORS, false)

        setAOKComposeContent {
            BiometricsConsentScreen(
                onAllowClick = { send(Response.Continue) },
                onNotNowClick = { send(Response.Cancel) },
                onShowInfoClick = { send(Response.ShowInfo) },
                strongBiometricsAvailable = strongBiometricSensors
            )
        }

        // Going back counts as declining, the same as not now.
        onBackPressed {
            send(Response.Cancel)
        }
    }

    /**
     * The request type is Nothing, so no value can ever be passed and this body never runs.
     */
    override fun onRequestReceived(request: Nothing) {

    }

    sealed interface Response : MessageObject {
        @Parcelize
        object Continue : Response

        @Parcelize
        object Cancel : Response

        @Parcelize
        object ShowInfo : Response
    }
}
