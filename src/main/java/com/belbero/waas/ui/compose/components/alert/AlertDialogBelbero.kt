package com.belbero.waas.ui.compose.components.alert

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.belbero.waas.ui.R
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.actions.OutlinedButtonBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.theme.dimens

/**
 * A dialog asking to confirm one action. The dismiss button shows only with a dismissActionText;
 * a tap outside or back calls onDismiss as well.
 */
@Composable
fun ConfirmationDialogBelbero(
    title: String,
    description: String,
    confirmActionText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    dismissActionText: String? = null,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { FilledButtonBelbero(text = confirmActionText, onClick = onConfirm) },
        dismissButton = dismissActionText?.let { { OutlinedButtonBelbero(text = it, onClick = onDismiss) } },
        title = { Text(text = title, style = MaterialTheme.typography.headlineSmall) },
        text = { Text(text = description, style = MaterialTheme.typography.bodyMedium) },
    )
}

/**
 * Title, text and the buttons on a surface; the buttons sit in a flow row, the confirm button at
 * the end.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AlertDialog(
    onDismissRequest: () -> Unit,
    confirmButton: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    dismissButton: (@Composable () -> Unit)? = null,
    icon: (@Composable () -> Unit)? = null,
    title: (@Composable () -> Unit)? = null,
    text: (@Composable () -> Unit)? = null,
    shape: Shape = MaterialTheme.shapes.extraLarge,
    containerColor: Color = MaterialTheme.colorScheme.surfaceContainerHigh,
    tonalElevation: Dp = 6.dp,
    properties: DialogProperties = DialogProperties(),
) {
    val paneTitle = stringResource(R.string.dialog)
    BasicAlertDialog(
        onDismissRequest = onDismissRequest,
        modifier = modifier.semantics { this.paneTitle = paneTitle },
        properties = properties,
    ) {
        Surface(shape = shape, color = containerColor, tonalElevation = tonalElevation) {
            Column(modifier = Modifier.padding(dimens.xxxLarge)) {
                listOfNotNull(icon, title, text).forEach {
                    it()
                    Spacer16()
                }
                AlertDialogActionsRow(confirmButton, dismissButton)()
            }
        }
    }
}

@Composable
internal fun AlertDialogFlowRow(content: @Composable () -> Unit) {
    FlowRow(
        horizontalArrangement = Arrangement.Start,
        verticalArrangement = Arrangement.spacedBy(dimens.medium),
    ) {
        AlertDialogFlowRowContent(content)()
    }
}

internal fun inverse(layoutDirection: LayoutDirection) =
    if (layoutDirection == LayoutDirection.Ltr) LayoutDirection.Rtl else LayoutDirection.Ltr
