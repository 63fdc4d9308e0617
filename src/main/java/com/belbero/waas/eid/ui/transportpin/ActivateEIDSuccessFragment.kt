/*
 * Shows the success screen after eID activation, where the only result is Continue. The layout
 * goes to the base constructor, so the base inflates it and no onCreateView override is needed.
 * onCreate logs the display and maps back to Continue. onViewCreated sets the image and wires the
 * button.
 */
package com.belbero.waas.eid.ui.transportpin

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.belbero.waas.eid.EIDEvent
import com.belbero.waas.eid.LogEvent
import com.belbero.waas.eid.R
import com.belbero.waas.eid.ui.EIDActivityComponent
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerFragment
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

internal class ActivateEIDSuccessFragment(
    private val eidActivityComponent: EIDActivityComponent
) : MessengerFragment<Nothing, ActivateEIDSuccessFragment.Result>(
    R.layout.fragment_acivate_eid_success,
    eidActivityComponent.navigationManager
) {

    sealed interface Result : MessageObject {
        @Parcelize
        object Continue : Result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back also sends Continue, so every way off this screen gives the same result.
        onBackPressed {
            send(Result.Continue)
        }
        // Sent on each onCreate, so the log event repeats if the fragment is recreated.
        eidActivityComponent.activity.send(
            EIDEvent.Event(
                LogEvent.Info("EID flow display eid success screen")
            )
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val image = view.findViewById<ImageView>(R.id.iv_header)
        image.setImageResource(DynamicVisualElementStorage.drawables.eidSuccessDrawable)
        val continueButton = view.findViewById<Button>(R.id.btn_continue_eid_success)
        continueButton.setOnClickListener {
            send(Result.Continue)
        }
    }

    /**
     * With Nothing as the request type no request can arrive, so the body is empty.
     */
    override fun onRequestReceived(request: Nothing) = Unit
}
