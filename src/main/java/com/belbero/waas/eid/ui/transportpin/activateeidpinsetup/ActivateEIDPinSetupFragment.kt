/*
 * Hosts the PIN setup screen. It owns an ActivateEIDPinSetupController, acts as that controller's
 * resultSender, and binds a new ActivateEIDPinSetupViewImpl to it each time the view is created.
 * The view is detached in onDestroyView and the sender is cleared in onDestroy, so the controller
 * keeps no reference to a destroyed view or fragment.
 */
package com.belbero.waas.eid.ui.transportpin.activateeidpinsetup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belbero.waas.eid.EIDEvent
import com.belbero.waas.eid.LogEvent
import com.belbero.waas.eid.ui.EIDActivityComponent
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerFragment
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

/**
 * Fragment that contains [ActivateEIDPinSetupViewImpl].
 *
 * At this fragment user will enter PIN and click Continue button if entered PIN is ok.
 */
internal class ActivateEIDPinSetupFragment(
    private val eidActivityComponent: EIDActivityComponent
) : MessengerFragment<Void, ActivateEIDPinSetupFragment.Result>(
    navigationManager = eidActivityComponent.navigationManager
) {

    /**
     * Built through the controller delegate with a SavedStateHandle, which the controller uses to
     * keep entered PINs and errors.
     */
    private val controller by controller { handle ->
        ActivateEIDPinSetupController(handle)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        controller.resultSender = this
        onBackPressed { controller.onBackPressed() }

        // Logs a display event with the hosting activity each time onCreate runs.
        eidActivityComponent.activity.send(
            EIDEvent.Event(LogEvent.Info("EID flow display pin setup screen"))
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The controller is passed in as the view's Listener, so user input flows straight back
        // into it.
        val view = ActivateEIDPinSetupViewImpl(inflater, container, controller)
        controller.attachView(view)
        return view.root
    }

    override fun onDestroyView() {
        controller.detachView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        controller.resultSender = null
        super.onDestroy()
    }

    override fun onRequestReceived(request: Void) {
    }

    /**
     * The three outcomes sent back: Continue carries the matched PIN, while Cancel and
     * OpenHelpWindow carry nothing.
     */
    sealed interface Result: MessageObject {
        @Parcelize
        data class Continue(val pin: String): Result

        @Parcelize
        object Cancel: Result

        @Parcelize
        object OpenHelpWindow: Result
    }
}
