/*
 * Hosts the block-account screen and reports the user's decision as a Response through the
 * MessengerActivity base. onCreate builds the main view and draws it behind the transparent system
 * bars. It then gives the controller the view, the warning dialog and this activity as the sender
 * of responses. onDestroy detaches them again. The launcher receives ContinueBlockAccount or
 * CancelBlockAccount on its channel, and incoming requests are ignored.
 */
package com.belbero.waas.core.ti.aok.account.block.main

import android.os.Bundle

import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.dialog.WaaSDialogBuilder
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.onBackPressed

import kotlinx.parcelize.Parcelize

class BlockAccountActivity : MessengerActivity<BlockAccountActivity.Request, BlockAccountActivity.Response>() {

    sealed class Request : MessageObject

    /**
     * These parcelable replies are what BlockAccountLauncherImpl matches to pick a listener
     * method.
     */
    sealed class Response : MessageObject {

        @Parcelize
        object ContinueBlockAccount : Response()

        @Parcelize
        object CancelBlockAccount : Response()
    }

    private val controller by controller {
        BlockAccountController(it)
    }

    /**
     * The warning dialog is built with the dialog theme, and the controller receives it in
     * attachView.
     */
    private val blockAccountDialog = blockAccountWarner(
        WaaSDialogBuilder.factory(this, R.style.Theme_Barmer_Dialog)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super<MessengerActivity>.onCreate(savedInstanceState)
        val blockAccountMainView = BlockAccountMainViewImpl(
            null,
            layoutInflater,
            controller
        )
        setContentView(blockAccountMainView.rootView)
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(blockAccountMainView.rootView)
        // Passing this activity as the response sender lets the controller's decision reach the
        // launcher's channel.
        controller.attachView(blockAccountMainView, blockAccountDialog).attachResponseSender(this)
        // Back presses go to the controller, so leaving the screen follows the controller's logic.
        onBackPressed { controller.onBackPressed() }
    }

    override fun onDestroy() {
        // The controller drops the view and the sender before the base class finishes destruction.
        controller.detachView().detachResponseSender()
        super.onDestroy()
    }

    override fun onRequestReceived(request: Request) = Unit
}
