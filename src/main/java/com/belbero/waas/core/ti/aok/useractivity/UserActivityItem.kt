package com.belbero.waas.core.ti.aok.useractivity

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.belbero.waas.ui.compose.components.actions.DividerBelbero
import com.belbero.waas.ui.compose.theme.dimens

/**
 * One row of the activity list: what happened, on which device and when, above a divider.
 */
@Composable
internal fun UserActivityItem(viewModel: UserActivityViewModel, modifier: Modifier = Modifier) {
    Column(modifier = modifier.fillMaxWidth().padding(start = dimens.xxxLarge, end = dimens.xxxLarge)) {
        Text(
            text = viewModel.activityTitle,
            modifier = Modifier.padding(top = dimens.large),
            style = MaterialTheme.typography.bodyLarge,
            fontWeight = FontWeight.Bold
        )
        Text(text = viewModel.deviceName, style = MaterialTheme.typography.bodyMedium)
        Text(
            text = viewModel.activityTimestamp,
            modifier = Modifier.padding(bottom = dimens.large),
            style = MaterialTheme.typography.bodyMedium
        )
        DividerBelbero()
    }
}
