package com.belbero.waas.core.ti.aok.consent

import android.content.Context
import com.belbero.waas.ConsentManagementLauncher
import com.belbero.waas.consent.data.ClientWithAcceptedConsent

public class ConsentManagementLauncherImpl : ConsentManagementLauncher {

    override fun launch(
      context: Context,
      listener: ConsentManagementLauncher.Listener,
      clientList: List<ClientWithAcceptedConsent>,
      withSnackbar: Boolean,
    ) {
        TODO("Not yet implemented")
    }
}
