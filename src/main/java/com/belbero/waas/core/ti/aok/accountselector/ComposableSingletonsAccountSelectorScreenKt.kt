/*
 * Keeps one composable lambda in a singleton object, so the same instance is reused every time the
 * account selector screen is rendered for preview instead of being built again.
 */
package com.belbero.waas.core.ti.aok.accountselector

import androidx.compose.runtime.Composable

internal object ComposableSingletonsAccountSelectorScreenKt {

    // Preview content: sample address, default error state and no-op callbacks.
    internal val accountSelectorPreview: @Composable () -> Unit = {
        AccountSelectorScreen(
            email = "user@mail.example",
            onLoginClicked = {},
            onRegisterClicked = {},
            onIdInfoClicked = {},
            onHelpClicked = {},
            onPrivacyPolicyClicked = {},
            onTermsOfUseClicked = {},
            onImprintClicked = {}
        )
    }
}
