/*
 * Stores every argument of one AlertDialog call, including two changed-flag words and a defaults
 * mask, and replays that call each time it is invoked as a Function2 with a Composer. Nothing is
 * reassigned after construction, so each invocation passes the same content lambdas, shape, color,
 * elevation and properties.
 */
package com.belbero.waas.ui.compose.components.alert

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.DialogProperties

// Recomposes the alert dialog with the arguments it was first called with.
class AlertDialogBelberoContent(
    private val onDismissRequest: () -> Unit,
    private val confirmButton: @Composable () -> Unit,
    private val modifier: Modifier,
    private val dismissButton: (@Composable () -> Unit)?,
    private val icon: (@Composable () -> Unit)?,
    private val title: (@Composable () -> Unit)?,
    private val text: (@Composable () -> Unit)?,
    private val shape: Shape,
    private val containerColor: Color,
    private val tonalElevation: Dp,
    private val properties: DialogProperties,
    private val changed: Int,
    private val changed1: Int,
    private val defaults: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // Bit 0 of the first flag word is set before updateChangedFlags, so a stored 4 goes in as
        // 5 and a stored 5 stays 5; the second word and defaults pass as stored.
        AlertDialog(
            onDismissRequest,
            confirmButton,
            modifier,
            dismissButton,
            icon,
            title,
            text,
            shape,
            containerColor,
            tonalElevation,
            properties,
            composer,
            updateChangedFlags(this.changed or 1),
            updateChangedFlags(this.changed1),
            this.defaults,
        )
    }
}
