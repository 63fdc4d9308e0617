/*
 * Wraps Compose content in the AOK theme for activities, for views holding a compose_view and for
 * previews. Every path goes through AOKContent, which registers aokThemeResources with
 * ComponentsInitializer before applying BelberoTheme; dark mode follows the system only where the
 * matching flag is true.
 */
package com.belbero.waas.core.ti.aok.ui.common

import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.theme.aokThemeResources
import com.belbero.waas.ui.compose.ComponentsInitializer
import com.belbero.waas.ui.compose.theme.BelberoTheme

/**
 * With these values, previews follow the system dark mode while the live app stays light.
 */
const val CAN_USE_DARK_THEME_IN_PREVIEWS: Boolean = true
const val CAN_USE_DARK_THEME_IN_LIVE_APP: Boolean = false

@Composable
private fun useDarkThemeInPreview(): Boolean = if (CAN_USE_DARK_THEME_IN_PREVIEWS) {
    isSystemInDarkTheme()
} else {
    false
}

@Composable
private fun useDarkThemeInLiveApp(): Boolean = if (CAN_USE_DARK_THEME_IN_LIVE_APP) {
    isSystemInDarkTheme()
} else {
    false
}

@Composable
fun AOKContent(
    isDarkTheme: Boolean = useDarkThemeInLiveApp(),
    content: @Composable () -> Unit
) {
    // Runs on each recomposition, always before BelberoTheme wraps the content.
    ComponentsInitializer.init(aokThemeResources)
    BelberoTheme(isDarkTheme, content)
}

@Composable
private fun AOKSurface(
    isDarkTheme: Boolean,
    content: @Composable () -> Unit
) {
    AOKContent(isDarkTheme) {
        // Surface paints a background behind the content, which activity content doesn't get.
        Surface(content = content)
    }
}

@Composable
fun AOKPreview(content: @Composable () -> Unit) {
    AOKSurface(
        isDarkTheme = useDarkThemeInPreview(),
        content = content
    )
}

fun ComponentActivity.setAOKComposeContent(content: @Composable () -> Unit) {
    // Called before setContent, so the content draws under the system bars and must handle insets
    // itself.
    enableEdgeToEdge()
    setContent {
        AOKContent(
            isDarkTheme = useDarkThemeInLiveApp(),
            content = content
        )
    }
}

fun View.setAOKComposeContent(content: @Composable () -> Unit) {
    // The view or a descendant must hold a ComposeView with this id.
    findViewById<ComposeView>(R.id.compose_view).setContent {
        AOKSurface(
            isDarkTheme = useDarkThemeInLiveApp(),
            content = content
        )
    }
}
