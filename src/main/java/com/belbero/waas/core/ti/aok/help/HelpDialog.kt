/*
 * Hosts the help screen as a messenger activity. Requests that arrive through onRequestReceived go
 * to a HelpController, which is obtained lazily from the controller helper with the saved-state
 * handle. The controller's results go back out through this activity, which acts as its
 * ResponseSender. onCreate builds the HelpView, attaches it and registers the activity as sender
 * before back presses are routed. onDestroy clears both, so the controller keeps no reference to a
 * destroyed view or activity.
 */
package com.belbero.waas.core.ti.aok.help

import android.os.Bundle
import android.os.Parcelable
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

/**
 * [HelpDialog] is [MessengerActivity] with case class [Result].
 *
 * [HelpController] handles the interaction between the [HelpDialog],
 * [HelpView] and the [MessengerActivity] communication (through the [Messenger]).
 *
 */
internal class HelpDialog : MessengerActivity<HelpDialog.Request, HelpDialog.Result>() {
    private val controllerHolder: Lazy<HelpController> = controller { HelpController(it) }
    private val controller by controllerHolder

    override fun onRequestReceived(request: Request) {
        controller.handleRequest(request)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = HelpView(layoutInflater, null, controller)
        setContentView(view.getRootView())
        // Attaching after setContentView lets a request restored from saved state be drawn at
        // once.
        controller.attachView(view)
        controller.responseSender = this
        onBackPressed { controller.onBackPressed() }
    }

    override fun onDestroy() {
        controller.detachView()
        controller.responseSender = null
        super.onDestroy()
    }

    sealed interface Request : MessageObject {
        @Parcelize
        data class Display(val title: String, val content: String, val link: String?) : Request, Parcelable
    }

    sealed interface Result : MessageObject {
        @Parcelize
        object Close : Result, Parcelable
        @Parcelize
        data class OpenLink(val link: String) : Result, Parcelable
    }
}
