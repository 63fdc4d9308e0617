/*
 * Shows the intro screen before eID activation and reports the user's choice as a Result message.
 * It takes no requests. onCreate sends a log event to the activity and maps the back press to
 * ChooseDifferentMethod. onViewCreated fills the image and texts and wires both buttons to the
 * same results.
 */
package com.belbero.waas.eid.ui.transportpin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.belbero.waas.eid.EIDEvent
import com.belbero.waas.eid.LogEvent
import com.belbero.waas.eid.R
import com.belbero.waas.eid.ui.EIDActivityComponent
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerFragment
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

/**
 * The component supplies both the activity that receives log events and the navigation manager
 * passed to the base class.
 */
internal class ActivateEIDIntroFragment(
    private val eidActivityComponent: EIDActivityComponent
) : MessengerFragment<Nothing, ActivateEIDIntroFragment.Result>(navigationManager = eidActivityComponent.navigationManager) {

    /**
     * Both results are parcelable objects, each a single instance that the receiver can match by
     * type.
     */
    sealed interface Result : MessageObject {

        @Parcelize
        object Continue : Result

        @Parcelize
        object ChooseDifferentMethod : Result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back is treated the same as the choose-other button, so leaving this way also reports
        // ChooseDifferentMethod.
        onBackPressed {
            send(Result.ChooseDifferentMethod)
        }

        // Sent in onCreate, so the log event repeats whenever the fragment is created again.
        eidActivityComponent.activity.send(
            EIDEvent.Event(
                LogEvent.Info("EID flow display intro screen")
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_activate_eid_intro, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val transportPinImage = view.findViewById<ImageView>(R.id.iv_transport_pin)
        transportPinImage.setImageResource(DynamicVisualElementStorage.drawables.eidTransportPinDrawable)

        val continueButton = view.findViewById<Button>(R.id.btn_continue_eid_intro)
        continueButton.setOnClickListener {
            send(Result.Continue)
        }

        val otherButton = view.findViewById<Button>(R.id.btn_choose_other)
        // Uses the same configurable cancel label as the card-scan screen.
        otherButton.setText(DynamicVisualElementStorage.strings.eidCancelButton)
        otherButton.setOnClickListener {
            send(Result.ChooseDifferentMethod)
        }

        val headerStep1 = view.findViewById<TextView>(R.id.eid_desc)
        headerStep1.setText(DynamicVisualElementStorage.strings.eidActivateIntroInfo)
    }

    /**
     * With Nothing as the request type no request can be delivered, so the body is empty.
     */
    override fun onRequestReceived(request: Nothing) = Unit
}
