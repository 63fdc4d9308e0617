/*
 * Keeps the device info screen state and decides which answer goes back to the requester.
 * handleRequest stores the name and security flag from a ShowInfo request and pushes them to the
 * attached view. onConfirm and handleBackPress turn user actions into responses. The view and
 * response sender sit in nullable fields set by chained attach and detach calls, so each output is
 * skipped while its target is absent.
 */
package com.belbero.waas.core.ti.aok.settings.device

import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.service.requesthandlers.settings.device.DeviceInfoScreenLauncher
import com.belbero.waas.utils.Controller
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.messenger.ResponseSender
import com.belbero.waas.utils.savedstate.property

class DeviceInfoController(savedStateHandle: SavedStateHandle) : DeviceInfoView.Listener,
    Controller by CoroutineController(savedStateHandle) {

    private var responseSender: ResponseSender<DeviceInfoActivity.Response>? = null
    private var view: DeviceInfoView? = null

    /**
     * Both values are held through the handle under keys built by key(), and they stay null until
     * the first ShowInfo.
     */
    private var deviceName by handle.property<String?>(key("DeviceName"), null)
    private var isSecurityDevice by handle.property<Boolean?>(key("IsSecurityDevice"), null)

    fun handleBackPress() {
        responseSender?.send(DeviceInfoActivity.Response.Cancelled)
    }

    fun handleRequest(request: DeviceInfoActivity.Request) {
        when (request) {
            is DeviceInfoActivity.Request.ShowInfo -> {
                deviceName = request.params.deviceName
                isSecurityDevice = request.params.isSecurityDevice
                updateUI()
            }

            else -> Unit
        }
    }

    /**
     * Returns the controller itself so that attach and detach calls can be chained, as the
     * activity does.
     */
    fun attachView(view: DeviceInfoView): DeviceInfoController {
        this.view = view
        return this
    }

    fun detachView(): DeviceInfoController {
        view = null
        return this
    }

    fun attachResponseSender(responseSender: ResponseSender<DeviceInfoActivity.Response>): DeviceInfoController {
        this.responseSender = responseSender
        return this
    }

    fun detachResponseSender(): DeviceInfoController {
        responseSender = null
        return this
    }

    private fun updateUI() {
        view?.displayInfo(deviceName, isSecurityDevice)
    }

    override fun onConfirm() {
        // A security device is never confirmed, because isSecurityDevice true yields Cancelled.
        // False or null yields Confirmed with the stored values, so name "Hall" with a null flag
        // gives Params("Hall", null).
        val response: DeviceInfoActivity.Response = if (isSecurityDevice == true) {
            DeviceInfoActivity.Response.Cancelled
        } else {
            DeviceInfoActivity.Response.Confirmed(
                DeviceInfoScreenLauncher.Params(deviceName, isSecurityDevice)
            )
        }
        responseSender?.send(response)
    }

    /**
     * Prefixes each field name with one fixed path, so the two properties get distinct keys in the
     * handle.
     */
    private fun key(fieldName: String): String {
        return "com.belbero.waas/core/ti/barmer/EmailVerifier/$fieldName"
    }

}
