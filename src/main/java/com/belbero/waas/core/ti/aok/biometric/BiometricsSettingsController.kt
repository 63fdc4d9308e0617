/*
 * Holds the biometric screen state in a SavedStateHandle and connects the view, the dialog and the
 * response sender. A BiometricsStateChanged request replaces the state and redraws the view. If
 * the sensor is unavailable or not set up, it also shows the matching dialog. View callbacks
 * become Response messages. A toggle only sends when its value differs from the stored state. All
 * three collaborators are nullable and are set by the activity, and any call made while one is
 * detached does nothing.
 */
package com.belbero.waas.core.ti.aok.biometric

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.biometric.BiometricScreenState
import com.belbero.waas.core.ti.aok.biometric.BiometricsSettingsActivity.Request
import com.belbero.waas.core.ti.aok.biometric.BiometricsSettingsActivity.Response
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.biometrics.BiometricStatus
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property

class BiometricsSettingsController(
    override val handle: SavedStateHandle
) : Controller by CoroutineController(handle), BiometricsSettingsView.Listener {

    private var itsView: BiometricsSettingsView? = null
    private var itsDialog: BiometricsSettingsScreenDialog? = null
    private var itsResponseSender: ResponseSender<Response>? = null

    /**
     * Reads and writes go through the handle, so attachView draws whatever state was last stored.
     */
    private var state by handle.property<BiometricScreenState>(BiometricsSettingsActivity.EXTRA_STATE)

    fun attachView(view: BiometricsSettingsView) = apply {
        itsView = view
        // The new view is drawn with the current state right away instead of waiting for the next
        // request.
        view.onDraw(state)
    }

    fun detachView() = apply { itsView = null }

    fun attachDialog(dialog: BiometricsSettingsScreenDialog) = apply { itsDialog = dialog }

    fun detachDialog() = apply { itsDialog = null }

    fun attachResponseSender(sender: ResponseSender<Response>) = apply {
        itsResponseSender = sender
    }

    fun detachResponseSender() = apply { itsResponseSender = null }

    fun handleRequest(request: Request) {
        when (request) {
            is Request.BiometricsStateChanged -> {
                // The state is stored before drawing, so the view and later toggle comparisons see
                // the same value.
                state = request.state
                itsView?.onDraw(state)

                when (request.state.biometricSensorStatus) {
                    BiometricStatus.AVAILABLE -> { /* Do nothing */ }
                    BiometricStatus.UNAVAILABLE -> itsDialog?.showBiometricsIsNotAvailable()
                    BiometricStatus.HAS_NOT_SET_UP -> itsDialog?.showBiometricsHasNotSetUp()
                }
            }
            is Request.Close -> itsResponseSender?.send(Response.Close)
        }
    }

    override fun partnerBiometricsButtonToggled(isChecked: Boolean) {
        // Without a sender, the toggle is dropped and nothing else happens.
        val itsResponseSender = itsResponseSender ?: return
        // With stored isChecked true, toggling to false sends PartnerBiometricsToggled(false),
        // while a callback with true sends nothing. The state changes only through a later
        // BiometricsStateChanged request.
        if (state.partnerBiometrics.isChecked != isChecked) {
            itsResponseSender.send(Response.PartnerBiometricsToggled(isChecked))
        }
    }

    override fun tiBiometricsButtonToggled(isChecked: Boolean) {
        val itsResponseSender = itsResponseSender ?: return
        if (state.tiBiometrics.isChecked != isChecked) {
            itsResponseSender.send(Response.TiBiometricsToggled(isChecked))
        }
    }

    override fun onCloseButtonClicked() {
        itsResponseSender?.send(Response.Close)
    }

    override fun onShowBiometricsInfo() {
        itsResponseSender?.send(Response.OpenBiometricsInfoScreen)
    }

    /**
     * Back is handled exactly like the close button.
     */
    fun onBackPressed() {
        onCloseButtonClicked()
    }
}
