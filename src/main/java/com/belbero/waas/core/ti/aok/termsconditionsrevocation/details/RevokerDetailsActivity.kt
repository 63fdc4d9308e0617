/*
 * Hosts a screen that shows one web page named by an incoming request and reports the close action
 * back over a message channel. onCreate builds the view with the controller as its click listener,
 * routes back presses to the controller, and only then attaches the view and this activity as
 * response sender. onDestroy detaches both before calling super. Every received request is passed
 * straight to the controller.
 */
package com.belbero.waas.core.ti.aok.termsconditionsrevocation.details

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import kotlinx.parcelize.Parcelize

class RevokerDetailsActivity : MessengerActivity<RevokerDetailsActivity.Request, RevokerDetailsActivity.Response>() {

    /**
     * The factory gets a handle that the controller uses as saved state, so the stored URL
     * outlives activity recreation.
     */
    private val controller: RevokerDetailsController by controller { handle -> RevokerDetailsController(handle) }

    @Parcelize
    sealed class Request : MessageObject {
        @Parcelize
        data class ShowDetails(
            val url: String,
        ) : Request()
    }

    @Parcelize
    sealed class Response : MessageObject {
        @Parcelize
        object OnCloseWebSelected : Response()
    }

    interface Launcher {
        suspend fun launch(): MessageChannel<Request, Response>
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = RevokerDetailsViewImpl(
            parent = null,
            inflater = layoutInflater,
            listener = controller,
        )
        setContentView(view.rootView)
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(view.rootView)

        // The callback is enabled from the start, so the system back press never finishes the
        // activity here; it only makes the controller send OnCloseWebSelected.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                controller.handleBackPress()
            }
        })

        // Attaching after setContentView matters because attachView immediately loads any URL
        // already restored from saved state.
        controller
            .attachView(view)
            .attachResponseSender(responseSender = this)
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy leaves the controller holding no reference to the
        // destroyed view or activity.
        controller
            .detachView()
            .detachResponseSender()

        super.onDestroy()
    }

    override fun onRequestReceived(request: Request) {
        controller.handleRequest(request)
    }
}
