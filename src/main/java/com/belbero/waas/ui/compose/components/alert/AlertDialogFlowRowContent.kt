/*
 * Holds one content lambda and, each time it is invoked, composes it inside a
 * CompositionLocalProvider that overrides two locals, so only that content sees the changed
 * values.
 */
package com.belbero.waas.ui.compose.components.alert

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalMinimumInteractiveComponentEnforcement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection

// Provides the inverted layout direction and disables minimum touch target enforcement for the content.
internal class AlertDialogFlowRowContent(
    private val content: @Composable () -> Unit,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke() {
            // This is read before providing, so inverse receives the caller's direction rather
            // than an already overridden one.
            val layoutDirection = LocalLayoutDirection.current
            CompositionLocalProvider(
                    LocalLayoutDirection provides inverse(layoutDirection),
                    LocalMinimumInteractiveComponentEnforcement provides false,
                    content = content,
            )
    }
}
