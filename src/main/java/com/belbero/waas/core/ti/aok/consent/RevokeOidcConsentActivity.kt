package com.belbero.waas.core.ti.aok.consent

import android.os.Bundle
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import com.belbero.waas.RevokeOidcConsentLauncher
import com.belbero.waas.consent.ConsentListItem
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.ColumnWithHeader
import com.belbero.waas.core.ti.aok.ui.common.setAOKComposeContent
import com.belbero.waas.ui.compose.components.actions.BasicListBelbero
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.navigation.TopAppBarBelbero
import com.belbero.waas.ui.compose.model.ListItemState
import com.belbero.waas.utils.CoroutineController
import com.belbero.waas.utils.controller
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import com.belbero.waas.utils.onBackPressed
import kotlinx.parcelize.Parcelize

/**
 * Shows the data an app receives when it signs the user in, and lets the user revoke that
 * consent.
 */
internal class RevokeOidcConsentActivity :
    MessengerActivity<Void, RevokeOidcConsentActivity.Response>() {

    /**
     * Its handle holds the extras written by addClientData, which RevokeOidcConsentLauncher.Helper
     * reads.
     */
    private val controller by controller(::CoroutineController)

    override fun onRequestReceived(request: Void): Unit = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val clientName by RevokeOidcConsentLauncher.Helper.getClientName(controller.handle)
        val scopes = RevokeOidcConsentLauncher.Helper.getConsentListString(controller.handle)
            .filterIsInstance<ConsentListItem.Consent>()
            .map { ListItemState.Default(header = getString(it.nameResId), isClickable = false) }

        setAOKComposeContent {
            ColumnWithHeader(
                appBar = {
                    TopAppBarBelbero(
                        title = clientName,
                        onBackClick = { send(Response.Back) },
                        onCloseClick = { send(Response.Complete) },
                    )
                },
                headerText = R.string.consent_revoking_title,
                bodyContent = {
                    Text(
                        text = getString(R.string.consent_revoking_header_desc, clientName),
                        style = MaterialTheme.typography.bodyLarge
                    )
                    BasicListBelbero(items = scopes)
                    Text(
                        text = getString(R.string.consent_revoking_footer_desc),
                        style = MaterialTheme.typography.bodyLarge
                    )
                },
                bottomContent = {
                    FilledButtonBelbero(
                        text = getString(R.string.consent_revoking_confirm),
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { send(Response.OidcRemovalSelected) },
                    )
                },
            )
        }

        onBackPressed { send(Response.Back) }
    }

    sealed interface Response : MessageObject {
        @Parcelize
        object OidcRemovalSelected : Response

        @Parcelize
        object Complete : Response

        @Parcelize
        object Back : Response
    }
}
