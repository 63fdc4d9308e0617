/*
 * Shows the authentication-method selector and returns the chosen option to its caller through a
 * Messenger passed in the launching intent. onCreate builds the view with the controller as its
 * listener and requires the messenger. It then attaches the view and registers itself as the
 * controller's selection handler; onDestroy undoes both. handle sends one message with the option
 * under EXTRA_RESPONSE and then finishes the activity.
 */
package com.belbero.waas.core.ti.aok.authentselector

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.belbero.waas.AuthentMethodOption
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.utils.applyLocale
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.extendViewBehindStatusAndNavigationBarByMakingThemTransparent
import java.util.Locale

internal class AuthentMethodSelectorActivity :
    AppCompatActivity(),
    AuthentMethodSelectionHandler {

    private val controller by controller(::AuthentMethodSelectorController)

    private lateinit var messenger: Messenger

    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        super.onCreate(savedInstanceState)
        val view = AuthentMethodSelectorView(
            null,
            inflater = layoutInflater,
            listener = controller,
        )
        setContentView(view.rootView)
        extendViewBehindStatusAndNavigationBarByMakingThemTransparent(view.rootView)
        // On API 33 and later the typed getParcelableExtra is used, and below that the deprecated
        // one. If either returns null it throws, so launching without EXTRA_MESSENGER fails in
        // onCreate.
        messenger = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(
                EXTRA_MESSENGER,
                Messenger::class.java,
            )
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Messenger>(EXTRA_MESSENGER)
        } ?: throw IllegalArgumentException(
            "Messenger is not provided to AuthentMethodSelectorActivity",
        )
        // Runs after messenger is assigned, so by the time the handler is registered, handle has a
        // messenger to send to.
        controller.setView(view = view)
        controller.selectionHandler = this
    }

    override fun onDestroy() {
        // Undoes both registrations from onCreate before super.onDestroy.
        controller.removeView()
        controller.selectionHandler = null
        super.onDestroy()
    }

    override fun handle(
        option: AuthentMethodOption?,
    ) {
        messenger.send(
            Message.obtain().apply {
                // bundleOf stores the enum as a Serializable and a null option as a null entry, so
                // the key is present either way.
                data = bundleOf(EXTRA_RESPONSE to option)
            },
        )
        finish()
    }

    override fun attachBaseContext(base: Context) {
        // The locale is applied to the base context before it is attached, so this activity's
        // resources resolve in that locale.
        super.attachBaseContext(base.applyLocale())
        LocalLogger.v("LOCALE @ ${this::class.java.simpleName} → ${Locale.getDefault().displayLanguage}")
    }

    companion object {
        /**
         * [AuthentMethodOptions] to select from.
         */
        internal const val EXTRA_OPTIONS =
            "com.belbero.waas/core/ti/barmer/EXTRA-OPTIONS"

        /**
         * Client [Messenger] to return a selected [AuthentMethodOption] back to.
         */
        internal const val EXTRA_MESSENGER =
            "com.belbero.waas/core/ti/barmer/EXTRA-MESSENGER"

        /**
         * Host application name for which an AuthentMethodOption selection is invoked.
         */
        @Suppress("unused")
        const val EXTRA_APP_NAME =
            "com.belbero.waas/core/ti/barmer/EXTRA_AUTH_APP_NAME"

        /**
         * Auth flow timestamp.
         */
        @Suppress("unused")
        const val EXTRA_AUTH_TIMESTAMP =
            "com.belbero.waas/core/ti/barmer/EXTRA_AUTH_TIMESTAMP"

        /**
         * Selected [AuthentMethodOption].
         */
        internal const val EXTRA_RESPONSE =
            "com.belbero.waas/core/ti/barmer/EXTRA-RESPONSE"
    }
}
