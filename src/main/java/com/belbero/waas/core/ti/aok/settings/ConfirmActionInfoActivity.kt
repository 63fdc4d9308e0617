/*
 * Shows a confirm-action info screen and talks to its launcher through MessengerActivity requests
 * and responses. On creation it reads optional device Params from an intent extra and renders
 * them. Later ShowInfo requests render new Params, and Finish closes the activity. A back press
 * and the screen's close button both answer with Cancelled, the only Response type.
 */
package com.belbero.waas.core.ti.aok.settings

import android.os.Build
import android.os.Bundle

import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.service.requesthandlers.settings.ConfirmActionInfoScreenLauncher
import com.belbero.waas.utils.onBackPressed
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity

import kotlinx.parcelize.Parcelize

internal class ConfirmActionInfoActivity :
    MessengerActivity<ConfirmActionInfoActivity.Request, ConfirmActionInfoActivity.Response>() {

    // *********************************************************************************************
    // Intent extras helpers
    // *********************************************************************************************
    companion object {
        /**
         * The sender must put the Params under this same key, or onCreate finds null and sets no
         * content.
         */
        const val EXTRA_PARAMS =
            "com.belbero.waas/core/ti/barmer/ConfirmActionInfoActivity/deviceParams"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.let {
            // API 33 and later use the typed overload, while older versions fall back to the
            // deprecated untyped call.
            val params =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelableExtra(
                        EXTRA_PARAMS,
                        ConfirmActionInfoScreenLauncher.Params::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelableExtra(EXTRA_PARAMS)
                }

            // With no extra, the screen stays empty until a ShowInfo request supplies Params.
            params?.let { p -> updateUi(p) }
        }

        // A back press sends the same Cancelled response that the close button sends.
        onBackPressed { send(Response.Cancelled) }
    }

    /**
     * The when covers both Request types, so a new Request subtype must be handled here too.
     */
    override fun onRequestReceived(request: Request) {
        when (request) {
            is Request.Finish -> finish()
            is Request.ShowInfo -> updateUi(request.params)
        }
    }

    // *********************************************************************************************
    // Content
    // *********************************************************************************************
    private fun updateUi(params: ConfirmActionInfoScreenLauncher.Params) {
        // Each call replaces the whole Compose content, so a later ShowInfo swaps in the new
        // device name.
        setAOKComposeContent {
            ConfirmActionInfoScreen(params = params) { send(Response.Cancelled) }
        }
    }

    // *********************************************************************************************
    // Interface
    // *********************************************************************************************
    sealed interface Request : MessageObject {
        /**
         * Parcelize generates the Parcelable code that lets these messages travel through the
         * messenger.
         */
        @Parcelize
        object Finish : Request

        @Parcelize
        data class ShowInfo(val params: ConfirmActionInfoScreenLauncher.Params) : Request
    }

    sealed interface Response : MessageObject {
        @Parcelize
        object Cancelled : Response
    }
}
