package com.belbero.waas.core.ti.aok.account.delete.main

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.ui.compose.components.alert.AlertType
import com.belbero.waas.ui.compose.components.alert.AlertBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer24

/** Shows the delete account screen with callbacks that do nothing. */
internal val deleteAccountScreenPreviewContent: @Composable () -> Unit = {
    DeleteAccountScreen({ }, { })
}

/** Warning and description shown in the column below the delete account header. */
internal val deleteAccountColumnContent: @Composable ColumnScope.() -> Unit = {
    AlertBelbero(stringResource(R.string.delete_account_warning), alertType = AlertType.WARNING)
    Spacer24()
    Text(
        text = stringResource(R.string.delete_account_description),
        style = MaterialTheme.typography.bodyLarge
    )
}
