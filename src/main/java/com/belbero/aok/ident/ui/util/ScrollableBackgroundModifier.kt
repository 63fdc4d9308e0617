/*
 * Builds the standard modifier for a full-screen scrolling column. It fills the screen, paints the
 * theme surface colour and insets for system bars, then scrolls vertically.
 */
package com.belbero.aok.ident.ui.util

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The background comes before the safe drawing padding, so the colour runs under the system bars
 * while the content stays inset.
 */
@Composable
fun ScrollableColumnModifier() = Modifier
    .fillMaxSize()
    .background(MaterialTheme.colorScheme.surface)
    .safeDrawingPadding()
    .verticalScroll(rememberScrollState())
