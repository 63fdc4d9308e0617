/*
 * Hosts the profile settings screen, which talks to its launcher over a message channel: requests
 * carry the options to show, and responses report the chosen option or a cancellation. onCreate
 * builds the view, hands the view and this activity (as response sender) to the controller, and
 * routes back presses to it. Incoming requests go straight to the controller. onDestroy detaches
 * both, so the controller keeps no reference to a destroyed activity.
 */
package com.belbero.waas.core.ti.aok.profilesettings

import android.os.Bundle
import com.belbero.waas.ProfileSettingOption
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.onBackPressed
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import kotlinx.parcelize.Parcelize

internal class ProfileSettingsActivity :
    MessengerActivity<ProfileSettingsActivity.Request, ProfileSettingsActivity.Response>() {

    private val controller by controller(::ProfileSettingsController)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = ProfileSettingsViewImpl(
            null,
            layoutInflater,
            controller
        )
        setContentView(view.rootView)

        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(view.rootView)

        // Attaching the view runs updateUI at once, so options stored before this point are shown
        // without a new request.
        controller.attachView(view)
                  .attachResponseSender(this)
        // A back press makes the controller send OnOptionSelectionCancelled to the launcher.
        onBackPressed(controller::onBackPressed)
    }

    override fun onRequestReceived(request: Request) = controller.handleRequest(request)

    override fun onDestroy() {
        // Detaching before super.onDestroy means later controller calls find no view or sender and
        // do nothing.
        controller
            .detachView()
            .detachResponseSender()
        super.onDestroy()
    }

    sealed class Request : MessageObject {
        @Parcelize
        data class SendData(val options: ProfileSettingsList) : Request()
    }

    sealed class Response : MessageObject {
        @Parcelize
        data class OnOptionSelected(val option: ProfileSettingOption) : Response()

        @Parcelize
        object OnOptionSelectionCancelled : Response()
    }

    interface Screen {

        /**
         * Method that will launch the intent and an instance that
         * returns a MessageChannel which is used for a bidirectional
         * communication between two components
         *
         * @return an instance of [MessageChannel]
         */
        suspend fun launch(): MessageChannel<Request, Response>
    }

    companion object {

        /**
         * Holds the same string as KEY_SETTINGS in the controller.
         */
        const val EXTRA_OPTIONS =
            "com.belbero.waas/core/ti/barmer/EXTRA-OPTIONS"
    }
}
