package com.belbero.waas.ui.compose.components.actions

import androidx.compose.runtime.Composable

/**
 * Uses only DividerBelbero's default parameters.
 */
internal val divider: @Composable () -> Unit = {
    DividerBelbero()
}
