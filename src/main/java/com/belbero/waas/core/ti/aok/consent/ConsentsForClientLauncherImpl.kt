package com.belbero.waas.core.ti.aok.consent

import android.content.Context
import com.belbero.waas.ConsentsForClientLauncher

class ConsentsForClientLauncherImpl : ConsentsForClientLauncher {
    override fun launch(
        context: Context,
        listener: ConsentsForClientLauncher.Listener,
        clientId: String,
        clientName: String
    ) {
        TODO("Not yet implemented")
    }
}
