package com.belbero.waas.core.ti.aok.twofa.block

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.ColumnWithHeader
import com.belbero.waas.twofa.block.AccountTemporaryBlockedScreen
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import java.time.LocalDateTime

/**
 * Tells the user until when the account stays blocked. The only action is onContinue.
 */
@Composable
internal fun AccountTemporaryBlockedScreen(blockedUntil: LocalDateTime, onContinue: () -> Unit) {
    val until = AccountTemporaryBlockedScreen.rememberFormattedTimestamp(blockedUntil)
    ColumnWithHeader(
        headerImage = R.drawable.img_security_device,
        headerText = R.string.account_temporary_blocked_title,
        bodyContent = {
            Text(
                text = stringResource(R.string.account_temporary_blocked_description, until),
                style = MaterialTheme.typography.bodyLarge
            )
        },
        bottomContent = {
            FilledButtonBelbero(
                text = stringResource(R.string.continue_btn_title),
                modifier = Modifier.fillMaxWidth(),
                onClick = onContinue,
            )
        }
    )
}
