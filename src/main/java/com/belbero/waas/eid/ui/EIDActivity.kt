/*
 * Hosts the eID fragments. onCreate builds the dependency component, sets up the fragment
 * container and registers the component's lifecycle observer. Results from launched activities are
 * handed to coroutines through a channel, which is closed on destroy.
 */
package com.belbero.waas.eid.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.belbero.waas.eid.EIDEvent
import com.belbero.waas.eid.R
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessengerActivity
import kotlinx.coroutines.channels.Channel

internal class EIDActivity : MessengerActivity<Void, EIDEvent>() {
    private lateinit var component: EIDActivityComponent

    /**
     * This is a rendezvous channel, so trySend delivers only to a coroutine already suspended in
     * receive; otherwise the result is dropped. After close, trySend fails quietly and receivers
     * get a closed-channel exception.
     */
    private val activityResult = Channel<Intent?>()
    override fun onRequestReceived(request: Void) = Unit

    fun getActivityResult() = activityResult

    override fun onCreate(savedInstanceState: Bundle?) {
        // Built before super.onCreate so the component and its fragment factory already exist when
        // fragments are restored from saved state.
        component = EIDActivityComponent(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eid)
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(
            findViewById<View>(R.id.fragment_container)
        )
        lifecycle.addObserver(component.lifecycleObserver)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResult.trySend(data)
    }

    override fun onDestroy() {
        activityResult.close()
        super.onDestroy()
    }

    companion object {
        internal val EXTRA_EID_CLIENT_ID = Route.EIDActivity.eidClientId
        internal val EXTRA_EID_URL = Route.EIDActivity.eidUrl
        internal val EXTRA_EID_REDIRECT_URL = Route.EIDActivity.eidRedirectUrl
        internal val EXTRA_CARD_TYPE = Route.EIDActivity.cardType
    }
}
