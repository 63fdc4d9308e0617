package com.belbero.waas.ui.compose.common

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.belbero.waas.ui.compose.theme.BelberoTheme

/**
 * Shows preview content in BelberoTheme on the theme's surface.
 */
@Composable
fun PreviewWrapper(content: @Composable () -> Unit) {
    BelberoTheme {
        Surface(content = content)
    }
}
