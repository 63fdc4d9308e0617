/*
 * Hosts the delete account screen. It builds a view-based UI and hands the view and a confirmation
 * dialog to a DeleteAccountController. The activity is registered as the controller's response
 * sender, so the controller answers through it. The controller is attached in onCreate and
 * detached in onDestroy, and back presses are forwarded to it.
 */
package com.belbero.waas.core.ti.aok.account.delete.main

import android.os.Bundle
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.dialog.WaaSDialogBuilder
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

/**
 * This activity represents a screen which allows the user to delete his account.
 */
class DeleteAccountActivity :
    MessengerActivity<DeleteAccountActivity.Request, DeleteAccountActivity.Response>() {
    private val controller: DeleteAccountController by controller(::DeleteAccountController)
    /**
     * Built when the activity is constructed, before onCreate runs, with this activity passed to
     * the dialog factory.
     */
    private val deleteAccountDialog: DeleteAccountDialog =
        deleteAccountWarner(
            WaaSDialogBuilder.factory(this, R.style.Theme_Barmer_Dialog_SwitchButtonPosition)
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = DeleteAccountViewImpl(null, layoutInflater, controller)
        setContentView(view.rootView)
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(view.rootView)

        // attachView returns the controller, so attachResponseSender can be chained in the same
        // call.
        controller
            .attachView(view, deleteAccountDialog)
            .attachResponseSender(this)

        onBackPressed(controller::onBackPressed)
    }

    override fun onDestroy() {
        // Detaches the view and the response sender in the reverse of the attach order.
        controller.detachView().detachResponseSender()
        super.onDestroy()
    }

    override fun onRequestReceived(request: Request) { }

    sealed class Request : MessageObject
    sealed class Response : MessageObject {

        @Parcelize
        object ContinueDeleteAccount : Response()

        @Parcelize
        object CancelDeleteAccount : Response()

    }
}
