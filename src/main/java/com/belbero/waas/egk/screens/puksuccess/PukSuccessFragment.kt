/*
 * Shows a success screen whose header image comes from DynamicVisualElementStorage and answers
 * with one Continue response, sent by the continue button or by back. The request type is Nothing,
 * so the screen takes no requests.
 */
package com.belbero.waas.egk.screens.puksuccess

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.belbero.waas.egk.EgkActivityComponent
import com.belbero.waas.egk.R
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerFragment
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

internal class PukSuccessFragment(egkActivityComponent: EgkActivityComponent) :
    MessengerFragment<Nothing, PukSuccessFragment.Response>(
        R.layout.fragment_puk_success,
        egkActivityComponent.navigationManager
    ) {

    internal interface Response : MessageObject {
        @Parcelize
        object Continue : Response
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Back sends the same Continue response as the button, so both exits reach the receiver in
        // one form.
        onBackPressed { send(Response.Continue) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.iv_header)
            .setImageResource(DynamicVisualElementStorage.drawables.egkPukSuccessDrawable)
        view.findViewById<Button>(R.id.btn_continue_puk_success).setOnClickListener {
            send(Response.Continue)
        }
    }

    /**
     * Nothing has no values, so this body can never run.
     */
    override fun onRequestReceived(request: Nothing) {}
}
