/*
 * Shows the eID insert-card screen, taking typed requests (progress, a percentage, failure kinds,
 * success) and handing them to a controller that owns the view and reports button clicks as
 * responses. The lifecycle order matters: onCreate makes this fragment the controller's response
 * sender, onCreateView attaches a new view, onDestroyView detaches it and onDestroy clears the
 * sender. Requests are handled only while the fragment is at least started.
 */
package com.belbero.waas.eid.ui.insertCard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.belbero.waas.eid.EIDEvent
import com.belbero.waas.eid.LogEvent
import com.belbero.waas.eid.ui.EIDActivityComponent
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerFragment
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

internal class EIDInsertCardFragment(private val component: EIDActivityComponent) :
    MessengerFragment<EIDInsertCardFragment.Request, EIDInsertCardFragment.Response>(
        navigationManager = component.navigationManager
    ) {

    interface Request : MessageObject {
        @Parcelize
        object ShowPreparingScan : Request

        @Parcelize
        object ShowTransferIdData : Request

        @Parcelize
        data class ShowInfo(val percent: Int) : Request

        @Parcelize
        object ShowProgressIndicator : Request

        /**
         * Of the failure kinds, only Other allows a null message.
         */
        sealed interface ShowFailure : Request {
            val message: String?

            @Parcelize
            data class CardIsInOperative(override val message: String) : ShowFailure

            @Parcelize
            data class CardIsDeactivated(override val message: String) : ShowFailure

            @Parcelize
            data class Other(override val message: String?) : ShowFailure
        }

        @Parcelize
        object ShowSuccess : Request

        @Parcelize
        object ShowScanWillBeRequired : Request
    }

    sealed interface Response : MessageObject {
        @Parcelize
        object PositiveButtonClicked : Response

        @Parcelize
        object NegativeButtonClicked : Response
    }

    private val controller: EIDInsertCardController by controller(::EIDInsertCardController)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Responses from the controller go out through this fragment. The reference is cleared in
        // onDestroy so the controller does not hold a destroyed fragment.
        controller.responseSender = this
        // Back presses are ignored on this screen
        onBackPressed { }
        component.activity.send(
            EIDEvent.Event(
                LogEvent.Info("EID flow display insert card screen")
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = EIDInsertCardView(listener = controller, inflater = inflater, parent = container)
        // Each new view is attached here because onDestroyView detaches the old one. A view
        // created after a configuration change is therefore wired up again.
        controller.attachView(view = view)
        return view.rootView
    }

    override fun onDestroyView() {
        // Detaching before super.onDestroyView stops the controller from touching a view that is
        // being torn down.
        controller.detachView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        controller.responseSender = null
        super.onDestroy()
    }

    override fun onRequestReceived(request: Request) {
        // launchWhenStarted pauses handling while the fragment is below STARTED. A request that
        // arrives while the screen is stopped waits until the screen is started again.
        lifecycleScope.launchWhenStarted {
            controller.handleRequest(request = request)
        }
    }

}
