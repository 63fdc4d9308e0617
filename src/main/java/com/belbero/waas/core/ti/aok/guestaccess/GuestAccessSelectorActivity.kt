/*
 * Hosts the guest-access selector screen and returns the user's choice over a Messenger passed in
 * the intent. On create it builds the view, hands it to the controller, registers itself as the
 * controller's selection handler and then reads the Messenger. On destroy it detaches both from
 * the controller. A chosen option or a back press sends a message under EXTRA_RESPONSE and
 * finishes, with null meaning cancelled.
 */
package com.belbero.waas.core.ti.aok.guestaccess

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.belbero.waas.GuestLoginOption
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.utils.applyLocale
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import com.belbero.waas.utils.onBackPressed
import java.util.Locale

/**
 * Activity to be opened for user to choose between available methods
 * @see [GuestAccessSelectorView]
 */
internal class GuestAccessSelectorActivity :
    AppCompatActivity(),
    GuestAccessSelectionHandler {

    /**
     * Built through the controller helper from GuestAccessSelectorController's constructor, which
     * takes a SavedStateHandle.
     */
    private val controller by controller(::GuestAccessSelectorController)
    /**
     * Set at the end of onCreate, so handle and onBackClicked would throw if they ran before then.
     */
    private lateinit var messenger: Messenger

    companion object {
        const val EXTRA_MESSENGER = "com.belbero.waas/core/ti/aok/EXTRA-MESSENGER"
        const val EXTRA_OPTIONS = "com.belbero.waas/core/ti/aok/EXTRA-OPTIONS"

        const val EXTRA_RESPONSE = "com.belbero.waas/core/ti/aok/EXTRA-RESPONSE"
        const val EXTRA_AUTH_TIMESTAMP = "com.belbero.waas/core/ti/aok/EXTRA_AUTH_TIMESTAMP"

        const val EXTRA_APP_NAME = "com.belbero.waas/core/ti/aok/EXTRA_AUTH_APP_NAME"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val guestAccessView = GuestAccessSelectorView(null, layoutInflater, controller)
        setContentView(guestAccessView.rootView)
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(guestAccessView.rootView, true)
        // setView throws when the controller's saved state holds no options, so a launch without
        // them fails here.
        controller.setView(guestAccessView)
        controller.guestAccessSelectionHandler = this
        // requireNotNull throws IllegalArgumentException with the message below when the extra is
        // absent.
        messenger = requireNotNull(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(EXTRA_MESSENGER, Messenger::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra<Messenger>(EXTRA_MESSENGER)
            },
        ) {
            "Messenger is not passed to IdentMethodSelector"
        }

        onBackPressed { onBackClicked() }
    }

    override fun attachBaseContext(base: Context) {
        // Wrapping the base context applies the app locale before any resources are resolved.
        super.attachBaseContext(base.applyLocale())
        LocalLogger.v(
            "LOCALE @ ${javaClass.simpleName} → ${Locale.getDefault().displayLanguage}",
        )
    }

    override fun onDestroy() {
        // Detaching stops the controller from holding this destroyed activity's view or the
        // activity itself as handler.
        controller.removeView()
        controller.guestAccessSelectionHandler = null
        super.onDestroy()
    }

    override fun handle(option: GuestLoginOption) {
        // The enum goes into the bundle as a Serializable, which matches the getSerializable read
        // in MessageHandler.
        messenger.send(Message.obtain().apply { data = bundleOf(EXTRA_RESPONSE to option) })
        finish()
    }

    override fun onBackClicked() {
        // MessageHandler treats a null response as cancellation.
        messenger.send(Message.obtain().apply { data = bundleOf(EXTRA_RESPONSE to null) })
        finish()
    }

}
