/*
 * Hosts the PIN entry screen as a messenger fragment. Incoming requests are handed to
 * EnterPinController, and the controller sends Response messages back through this fragment, which
 * it holds as its responseSender from onCreate until onDestroy. The view is built in onCreateView
 * using the guest-card flag read in onCreate. It is attached to the controller there and detached
 * in onDestroyView, so the controller only reaches a view while one exists.
 */
package com.belbero.waas.egk.screens.enterPin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belbero.waas.egk.EgkActivityComponent
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.onBackPressed
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerFragment
import kotlinx.parcelize.Parcelize

internal class EnterPinFragment(component: EgkActivityComponent) :
    MessengerFragment<EnterPinFragment.Request, EnterPinFragment.Response>(
        navigationManager = component.navigationManager
    ) {

    private val controller by controller { EnterPinController(it) }
    private var guestCard: Boolean = false

    override fun onRequestReceived(request: Request) {
        controller.handleRequest(request)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = EnterPinViewImpl(controller, inflater, container, guestCard)
        controller.attachView(view)
        return view.root
    }

    override fun onDestroyView() {
        controller.detachView()
        super.onDestroyView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller.responseSender = this
        // onCreate runs before onCreateView, so this flag is set before EnterPinViewImpl picks its
        // layout. requireArguments throws if the fragment has no arguments, and a missing key
        // reads as false.
        guestCard = requireArguments().getBoolean("com.belbero.waas/core/ti/barmer/EXTRA-GUEST-CARD")
        onBackPressed {}
    }

    override fun onDestroy() {
        controller.responseSender = null
        super.onDestroy()
    }

    sealed interface Request : MessageObject {
        @Parcelize
        data class ShowInvalidPin(val tryCountLeft: Int) : Request

        @Parcelize
        object ShowLoading : Request
        @Parcelize
        object HideLoading : Request
        @Parcelize
        object ClearPinField : Request
    }

    sealed interface Response : MessageObject {
        @Parcelize
        object OpenHelpView : Response
        @Parcelize
        object ChooseDifferentMethod : Response

        @Parcelize
        data class HandlePin(
            val pin: String
        ) : Response
    }
}
