package com.belbero.waas.core.ti.aok.consent

import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import com.belbero.waas.ConsentsForClientLauncher
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.ui.compose.components.actions.LazyListBelbero
import com.belbero.waas.ui.compose.components.navigation.TopAppBarBelbero
import com.belbero.waas.ui.compose.model.ListItemState
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

/**
 * Shows what one app may do with the user's account: sign the user in (OIDC). Selecting it leads
 * to its revocation.
 */
internal class ConsentsForClientActivity :
    MessengerActivity<Void, ConsentsForClientActivity.Response>() {

    override fun onRequestReceived(request: Void): Unit = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val client = intent.getParcelableExtra<ConsentsForClientLauncher.ConsentManagementClient>(EXTRA_CLIENT)

        setAOKComposeContent {
            Scaffold(
                topBar = {
                    TopAppBarBelbero(
                        title = client?.clientName,
                        onBackClick = { send(Response.Back) },
                        onCloseClick = { send(Response.Complete) },
                    )
                },
            ) { padding ->
                Box(Modifier.padding(padding)) {
                    LazyListBelbero(
                        header = getString(R.string.consents_for_client_title),
                        items = listOf(ListItemState.Default(header = getString(R.string.consents_for_client_oidc))),
                        onItemClick = { send(Response.OidcSelected) },
                    )
                }
            }
        }

        onBackPressed { send(Response.Back) }
    }

    sealed interface Response : MessageObject {
        @Parcelize
        object Complete : Response

        @Parcelize
        object OidcSelected : Response

        @Parcelize
        object Back : Response
    }

    companion object {
        const val EXTRA_CLIENT = "com.belbero.waas/consent/EXTRA_CLIENT"
    }
}
