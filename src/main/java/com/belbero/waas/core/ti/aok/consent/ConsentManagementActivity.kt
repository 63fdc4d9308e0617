package com.belbero.waas.core.ti.aok.consent

import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.belbero.waas.ConsentManagementLauncher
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
 * Lists the apps the user has given consent to. The launcher closes the screen after the first
 * Response.
 */
internal class ConsentManagementActivity :
    MessengerActivity<Void, ConsentManagementActivity.Response>() {

    override fun onRequestReceived(request: Void): Unit = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val clients = intent.getParcelableExtra<ConsentManagementLauncher.ConsentManagementList>(EXTRA_CLIENTS)
            ?.clients.orEmpty()
        // After a revocation the list is shown again with a short note that it worked.
        val revokedMessage = getString(R.string.consent_revoked_message)
            .takeIf { intent.getBooleanExtra(EXTRA_WITH_SNACKBAR, false) }

        setAOKComposeContent {
            val snackbarHostState = remember { SnackbarHostState() }
            LaunchedEffect(Unit) { revokedMessage?.let { snackbarHostState.showSnackbar(it) } }
            Scaffold(
                topBar = { TopAppBarBelbero(onCloseClick = { send(Response.Complete) }) },
                snackbarHost = { SnackbarHost(snackbarHostState) },
            ) { padding ->
                Box(Modifier.padding(padding)) {
                    LazyListBelbero(
                        header = getString(R.string.consent_management_title),
                        items = clients.map { ListItemState.Default(id = it.clientId, header = it.clientName) },
                        onItemClick = { send(Response.ClientSelected(it.id)) },
                    )
                }
            }
        }

        onBackPressed { send(Response.Complete) }
    }

    sealed interface Response : MessageObject {
        @Parcelize
        object Complete : Response

        @Parcelize
        data class ClientSelected(val clientId: String) : Response
    }

    companion object {
        const val EXTRA_CLIENTS = "com.belbero.waas/consent/EXTRA_CLIENTS"
        const val EXTRA_WITH_SNACKBAR = "com.belbero.waas/consent/EXTRA_WITH_SNACKBAR"
    }
}
