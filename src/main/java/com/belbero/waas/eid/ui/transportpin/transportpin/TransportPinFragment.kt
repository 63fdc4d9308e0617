/*
 * Hosts the transport PIN screen of the eID flow and passes the controller's decisions on as
 * Result messages. The fragment keeps no screen state: onCreate makes itself the controller's
 * response sender, supplies the application context, routes back presses to the controller and
 * logs the screen. Each onCreateView attaches a fresh TransportPinView to the controller, and the
 * destroy callbacks undo these links.
 */
package com.belbero.waas.eid.ui.transportpin.transportpin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.belbero.waas.eid.EIDEvent
import com.belbero.waas.eid.LogEvent
import com.belbero.waas.eid.ui.EIDActivityComponent
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.onBackPressed
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerFragment

import kotlinx.parcelize.Parcelize

internal class TransportPinFragment(
    eidActivityComponent: EIDActivityComponent
) : MessengerFragment<Nothing, TransportPinFragment.Result>(
    navigationManager = eidActivityComponent.navigationManager
) {

    ////////////////////////////////////////////////////////////////////////
    // Dependencies
    ////////////////////////////////////////////////////////////////////////

    sealed interface Result : MessageObject {

        /**
         * Continue carries the PIN that passed the controller's checks.
         */
        @Parcelize
        data class Continue(val transportPin: String) : Result

        @Parcelize
        object OpenHelpWindow : Result

        @Parcelize
        object Cancel : Result
    }

    ////////////////////////////////////////////////////////////////////////
    // Life cycle
    ////////////////////////////////////////////////////////////////////////

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must happen before any view event, since every result goes out through this reference;
        // onDestroy clears it.
        controller.responseSender = this
        // The controller needs this to build the invalid PIN message.
        controller.applicationContext = eidActivityComponent.applicationContext
        onBackPressed(controller::onBackPressed)

        eidActivityComponent.activity.send(
            EIDEvent.Event(
                value = LogEvent.Info("EID flow display transport pin screen")
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = TransportPinView(
            layoutInflater = inflater,
            parent = container,
            listener = controller
        )
        // Attaching immediately replays any saved PIN and error onto the new view.
        controller.attachView(view)
        return view.root
    }

    override fun onDestroyView() {
        // Detached before super, so the controller stops calling into a view that is being torn
        // down.
        controller.detachView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        controller.responseSender = null
        super.onDestroy()
    }

    /**
     * The request type is Nothing, so no value can be passed and this body can never run.
     */
    override fun onRequestReceived(request: Nothing) {
    }

    ////////////////////////////////////////////////////////////////////////
    // Private
    ////////////////////////////////////////////////////////////////////////

    private val eidActivityComponent = eidActivityComponent

    val controller by controller(::TransportPinController)
}
