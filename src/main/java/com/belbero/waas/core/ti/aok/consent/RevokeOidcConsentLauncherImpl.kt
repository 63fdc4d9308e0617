package com.belbero.waas.core.ti.aok.consent

import android.content.Context
import com.belbero.waas.RevokeOidcConsentLauncher

class RevokeOidcConsentLauncherImpl : RevokeOidcConsentLauncher {
    override fun launch(
        context: Context,
        listener: RevokeOidcConsentLauncher.Listener,
        clientName: String,
        scopes: List<String>
    ) {
        TODO("Not yet implemented")
    }
}
