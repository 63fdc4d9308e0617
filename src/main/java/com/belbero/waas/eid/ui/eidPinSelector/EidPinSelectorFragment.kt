/*
 * Shows the PIN type selector screen and turns each tap into a Result sent through the messenger
 * base class. The fragment builds an EidPinSelectorView and passes itself in as the listener. Each
 * of the four listener callbacks sends exactly one Result constant. The fragment takes no request
 * (the request type is Nothing), so onRequestReceived has nothing to handle.
 */
package com.belbero.waas.eid.ui.eidPinSelector

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belbero.waas.eid.EIDEvent
import com.belbero.waas.eid.LogEvent
import com.belbero.waas.eid.ui.EIDActivityComponent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerFragment
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

internal class EidPinSelectorFragment(
    private val component: EIDActivityComponent
) : MessengerFragment<Nothing, EidPinSelectorFragment.Result>(navigationManager = component.navigationManager),
    EidPinSelectorView.Listener {

    /**
     * Holds the view wrapper only while the view hierarchy exists; it is null before onCreateView
     * and after onDestroyView.
     */
    private var eidPinSelectorView: EidPinSelectorView? = null

    override fun onRequestReceived(request: Nothing) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressed { /* User should be blocked to use back button in this fragment */ }
        // Logs the screen display through the hosting activity each time the fragment is created,
        // including when it is re-created.
        component.activity.send(EIDEvent.Event(LogEvent.Info("EID flow display pin type selector screen")))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is built with the fragment's own getLayoutInflater() rather than the inflater
        // parameter.
        val layoutInflater = getLayoutInflater()
        val view = EidPinSelectorView(container, layoutInflater, this)
        eidPinSelectorView = view
        return view.root
    }

    override fun onDestroyView() {
        // Dropping the reference before the base call stops the fragment from holding the
        // destroyed views until the next onCreateView.
        eidPinSelectorView = null
        super.onDestroyView()
    }

    override fun onChooseOtherOptionClick() {
        send(Result.CHOOSE_OTHER_OPTION)
    }

    override fun onSixDigitPinFlowClick() {
        send(Result.CONTINUE_6_DIGIT_FLOW)
    }

    override fun onFiveDigitPinFlowClick() {
        send(Result.CONTINUE_5_DIGIT_FLOW)
    }

    override fun onNotActivatedClick() {
        send(Result.CARD_NOT_ACTIVATED_FLOW)
    }

    /**
     * Parcelable so a result can travel as a MessageObject; every card or button on the screen
     * maps to exactly one constant.
     */
    @Parcelize
    enum class Result : MessageObject {
        CHOOSE_OTHER_OPTION,
        CONTINUE_6_DIGIT_FLOW,
        CONTINUE_5_DIGIT_FLOW,
        CARD_NOT_ACTIVATED_FLOW
    }
}
