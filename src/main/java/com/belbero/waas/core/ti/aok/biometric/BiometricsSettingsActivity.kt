/*
 * Runs the biometric settings screen. It builds the view and the dialog helper, attaches both to a
 * controller, and registers itself as the controller's response sender. Requests that arrive
 * through the messenger go to the controller. The controller's answers leave through this activity
 * as Response messages. On each start it sends CheckBiometricsAvailabilityStatus to ask for fresh
 * state. Everything attached in onCreate is detached in onDestroy, so the controller drops its
 * references to the destroyed activity.
 */
package com.belbero.waas.core.ti.aok.biometric

import android.os.Bundle
import com.belbero.waas.biometric.BiometricScreenState
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.biometrics.DeviceBiometricsSettingsLauncher
import com.belbero.waas.utils.dialog.WaaSDialogBuilder
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

class BiometricsSettingsActivity :
    MessengerActivity<BiometricsSettingsActivity.Request, BiometricsSettingsActivity.Response>() {

    companion object {
        /**
         * Key under which the controller reads and writes its BiometricScreenState in the
         * SavedStateHandle.
         */
        const val EXTRA_STATE = "com.belbero.waas/EXTRA_STATE"
    }

    /**
     * The lambda receives the SavedStateHandle that the controller's state property is backed by.
     */
    private val controller by controller { BiometricsSettingsController(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val dialog = BiometricsSettingsScreenDialogImpl(
                WaaSDialogBuilder.factory(this),
                DeviceBiometricsSettingsLauncher(this)
        )

        val view = BiometricsSettingsViewImpl(
            layoutInflater,
            null,
            controller
        ).also { setContentView(it.rootView) }

        this.extendViewBehindStatusAndNavigationBarByMakingThemTransparent(view.rootView)

        // attachView draws the stored state at once, so the view must already be the content view;
        // the sender is attached last.
        controller
            .attachView(view)
            .attachDialog(dialog)
            .attachResponseSender(this)

        // Back presses go to the controller, which answers with Response.Close instead of
        // finishing the activity here.
        onBackPressed(controller::onBackPressed)
    }

    override fun onStart() {
        super.onStart()
        // This is sent on every onStart, not only the first, so availability is asked for again
        // each time the screen becomes visible.
        send(Response.CheckBiometricsAvailabilityStatus)
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy makes later controller calls hit null references and do
        // nothing.
        controller
            .detachView()
            .detachDialog()
            .detachResponseSender()
        super.onDestroy()
    }

    override fun onRequestReceived(request: Request) {
        controller.handleRequest(request)
    }

    /**
     * Responses are what this screen sends out, and Requests are what it receives.
     */
    sealed interface Response : MessageObject {
        @Parcelize object CheckBiometricsAvailabilityStatus : Response
        @Parcelize data class PartnerBiometricsToggled(val isChecked: Boolean) : Response
        @Parcelize data class TiBiometricsToggled(val isChecked: Boolean) : Response
        @Parcelize object Close : Response
        @Parcelize object OpenBiometricsInfoScreen : Response
    }

    sealed interface Request : MessageObject {
        @Parcelize data class BiometricsStateChanged(val state: BiometricScreenState) : Request
        @Parcelize object Close : Request
    }
}
