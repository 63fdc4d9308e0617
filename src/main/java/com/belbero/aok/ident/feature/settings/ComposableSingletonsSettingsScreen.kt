package com.belbero.aok.ident.feature.settings

import androidx.compose.runtime.Composable

/**
 * Its lambda fills all eight SettingsContent callbacks with empty functions.
 */
object ComposableSingletonsSettingsScreen {
    // Settings content with no-op callbacks, used for previews
    internal val settingsContentPreview: @Composable () -> Unit = {
        SettingsContent({}, {}, {}, {}, {}, {}, {}, {})
    }
}
