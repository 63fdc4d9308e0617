package com.belbero.waas.ui.compose.components.actions

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import com.belbero.waas.ui.R
import com.belbero.waas.ui.compose.components.utility.Spacer16

/**
 * Stateless: the caller owns checked and flips it in onCheck, which gets the new value. The whole
 * row toggles; screen readers hear the label and "on" or "off".
 */
@Composable
fun SwitchBelbero(
    checked: Boolean = false,
    label: String? = null,
    padding: PaddingValues = PaddingValues(0.dp),
    onCheck: (Boolean) -> Unit = {},
) {
    val state = if (checked) stringResource(R.string.on) else stringResource(R.string.off)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .toggleable(value = checked, onValueChange = onCheck)
            .semantics { stateDescription = state }
            .padding(padding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (label != null) {
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.bodyLarge,
            )
            Spacer16()
        }
        Switch(
            checked = checked,
            onCheckedChange = null,
            modifier = Modifier.clearAndSetSemantics { },
        )
    }
}
