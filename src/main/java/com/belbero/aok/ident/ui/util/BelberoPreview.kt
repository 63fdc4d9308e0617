package com.belbero.aok.ident.ui.util

import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import com.belbero.waas.core.ti.aok.ui.theme.aokThemeResources
import com.belbero.waas.ui.compose.ComponentsInitializer
import com.belbero.waas.ui.compose.theme.BelberoTheme

@Composable
fun BelberoPreview(content: @Composable () -> Unit) {
    // Theme resources are registered before BelberoTheme reads them. This runs on every composition
    // of the preview.
    ComponentsInitializer.init(aokThemeResources)

    BelberoTheme {
        Surface {
            content()
        }
    }
}
