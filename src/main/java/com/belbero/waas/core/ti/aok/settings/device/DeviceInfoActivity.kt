/*
 * Hosts the device info screen as a messenger endpoint. Incoming requests arrive through
 * onRequestReceived, where the activity handles Finish itself and passes the rest to
 * DeviceInfoController. The controller keeps the screen state and sends Confirmed or Cancelled
 * responses back through this activity. The controller is wired to the view and response sender in
 * onCreate and unwired in onDestroy, so those two steps must stay paired.
 */
package com.belbero.waas.core.ti.aok.settings.device

import android.os.Bundle
import android.view.LayoutInflater
import com.belbero.waas.service.requesthandlers.settings.device.DeviceInfoScreenLauncher
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

class DeviceInfoActivity : MessengerActivity<DeviceInfoActivity.Request, DeviceInfoActivity.Response>() {

    sealed interface Request : MessageObject {

        @Parcelize
        data class ShowInfo(val params: DeviceInfoScreenLauncher.Params) : Request

        @Parcelize
        object Finish : Request
    }

    sealed interface Response : MessageObject {

        @Parcelize
        data class Confirmed(val params: DeviceInfoScreenLauncher.Params) : Response

        @Parcelize
        object Cancelled : Response
    }

    /**
     * The delegate supplies the value the controller receives as its SavedStateHandle, and the
     * activity reaches the screen only through this one instance.
     */
    private val controller by controller { DeviceInfoController(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createView(layoutInflater, controller)
            .also { view ->
                setContentView(view.rootView)
                extendViewBehindStatusAndNavigationBarByMakingThemTransparent(view.rootView)
                // System back and the on-screen back button both end in handleBackPress, so either
                // path answers the requester with Cancelled.
                onBackPressed {
                    controller.handleBackPress()
                }
                // The view is attached before the response sender. A ShowInfo handled before
                // attachView stores its values but draws nothing, because attaching does not
                // redraw.
                controller
                    .attachView(view)
                    .attachResponseSender(this)
            }
    }

    private fun createView(
        layoutInflater: LayoutInflater,
        listener: DeviceInfoView.Listener
    ): DeviceInfoViewImpl = DeviceInfoViewImpl(
        parent = null,
        inflater = layoutInflater,
        listener = listener,
        onBackClick = controller::handleBackPress
    )

    override fun onDestroy() {
        // Detaching before super.onDestroy turns later sends and redraws in the controller into
        // no-ops, since both go through nullable references.
        controller
            .detachResponseSender()
            .detachView()
        super.onDestroy()
    }

    /**
     * Finish closes the activity without sending any response, and every other request goes to the
     * controller.
     */
    override fun onRequestReceived(request: Request) {
        when (request) {
            is Request.Finish -> finish()
            else -> controller.handleRequest(request)
        }
    }
}
