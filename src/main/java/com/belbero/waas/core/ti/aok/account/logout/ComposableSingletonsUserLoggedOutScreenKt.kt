/*
 * Holds composable lambdas as fixed values: a preview of the logged-out screen and a top bar built
 * with no arguments, so each lambda is created once and reused.
 */
package com.belbero.waas.core.ti.aok.account.logout

import androidx.compose.runtime.Composable
import com.belbero.waas.ui.compose.components.navigation.TopAppBarBelbero

internal object ComposableSingletonsUserLoggedOutScreenKt {
    // Logged-out screen with no-op callbacks
    internal val preview: @Composable () -> Unit = {
        UserLoggedOutScreen(
            onConfirmClick = {},
            onHelpClick = {},
        )
    }

    internal val topBar: @Composable () -> Unit = {
        TopAppBarBelbero()
    }
}
