/*
 * Defines how the OIDC consent revocation screen is started and how its input is read back.
 * addClientData writes the client name and scopes as Intent extras, and Helper reads values under
 * the same keys from a SavedStateHandle. Listener reports removal selection, completion or back.
 */
package com.belbero.waas

import android.content.Context
import android.content.Intent
import androidx.lifecycle.SavedStateHandle
import com.belbero.waas.consent.ConsentListItem
import com.belbero.waas.consent.mapToListOfConsents
import com.belbero.waas.utils.savedstate.StateProperty
import com.belbero.waas.utils.savedstate.property

interface RevokeOidcConsentLauncher {

    fun Intent.addClientData(
        clientName: String,
        scopes: List<String>
    ): Intent = apply {
        putExtra(Helper.EXTRA_CLIENT_NAME, clientName)
        // Scopes are stored as a String array, which is why getConsentListString reads
        // Array<String> under this key.
        putExtra(Helper.EXTRA_SCOPES, scopes.toTypedArray())
    }

    fun launch(
        context: Context,
        listener: Listener,
        clientName: String,
        scopes: List<String>
    )

    interface Listener {
        fun onOidcRemovalSelected()

        fun onComplete()

        fun onBack()
    }

    class Helper {

        companion object {
            /**
             * These keys are shared by addClientData and the Helper readers, so renaming one side
             * alone stops the values being found.
             */
            const val EXTRA_CLIENT_NAME = "com.belbero.waas/RevokeOidcConsentActivity/EXTRA_CLIENT_NAME"

            const val EXTRA_SCOPES = "com.belbero.waas/RevokeOidcConsentActivity/EXTRA_SCOPES"

            /**
             * Returns the stored client name property
             */
            fun getClientName(handle: SavedStateHandle): StateProperty<String?> =
                handle.property<String?>(EXTRA_CLIENT_NAME, null)

            /**
             * Returns the consent items for the stored scopes, or an empty list if none are stored
             */
            fun getConsentListString(handle: SavedStateHandle): List<ConsentListItem> =
                handle.get<Array<String>>(EXTRA_SCOPES)?.toList()?.mapToListOfConsents() ?: emptyList()
        }
    }
}
