package com.belbero.waas.core.ti.aok.termsconditionsrevocation.main

import androidx.compose.runtime.Composable

/**
 * Renders RevokerMainScreen with all four click handlers set to empty lambdas, so none of its
 * clicks trigger any action.
 */
internal val RevokerMainScreenLambda: @Composable () -> Unit = {
    RevokerMainScreen(
        onCloseClicked = {},
        onRevokeClicked = {},
        onPrivacyPolicyClicked = {},
        onTermsOfUseClicked = {}
    )
}
