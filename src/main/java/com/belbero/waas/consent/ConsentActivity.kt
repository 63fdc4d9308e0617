/*
 * Hosts the consent screen and returns its outcome through the messenger; it expects no request
 * payload.
 */
package com.belbero.waas.consent

import android.os.Bundle
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed

internal class ConsentActivity : MessengerActivity<Void, Consent>(), ConsentListener {

    private lateinit var component: ConsentActivityComponent

    override fun onRequestReceived(request: Void): Unit = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Creating the component also gives the view its controller and starts lifecycle wiring.
        component = ConsentActivityComponent(this)

        setContentView(component.view.rootView)
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(component.view.rootView)

        // Leaving with back reports a cancellation instead of closing without an answer.
        onBackPressed { send(Consent.UserCancelled) }
    }

    /**
     * Called by the controller with whichever Consent the user chose.
     */
    override fun onConsentResult(consent: Consent) {
        send(consent)
    }
}
