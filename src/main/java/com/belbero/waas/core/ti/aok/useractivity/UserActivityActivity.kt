/*
 * Hosts the user activity screen. It inflates the view and gives both the view and itself, as
 * response sender, to a controller that keeps saved state. Back presses go to that controller,
 * which answers with a Close or ShowMore response. The controller reads the activity list under
 * EXTRA_ACTIVITIES, not from a request.
 */
package com.belbero.waas.core.ti.aok.useractivity

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

class UserActivityActivity : MessengerActivity<UserActivityActivity.Request, UserActivityActivity.Response>() {
    private val activityController: UserActivityController by controller(::UserActivityController)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        val view = UserActivityView(null, layoutInflater, activityController)
        setContentView(view.rootView)
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(view.rootView)
        // Attaching the view makes the controller draw the list at once, so this call must follow
        // setContentView. Both attach calls return the controller, which is what allows the
        // chaining.
        activityController.attachView(view).attachResponseSender(this)
        onBackPressed(activityController::onBackPressed)
    }

    override fun onRequestReceived(request: Request) {
        // Activities are passed in the extras
    }

    override fun onDestroy() {
        // Detaching before super.onDestroy drops the view and sender references. After that, a
        // late click or back press sends nothing.
        activityController.detachView().detachResponseSender()
        super.onDestroy()
    }

    sealed class Request : MessageObject
    sealed class Response : MessageObject {
        @Parcelize
        object Close : Response()

        @Parcelize
        object ShowMore : Response()
    }

    companion object {
        const val EXTRA_ACTIVITIES = "com.belbero.waas/core/ti/barmer/EXTRA-ACTIVITIES"
    }
}
