package com.belbero.waas.ui.compose

import androidx.compose.ui.graphics.Color

/**
 * Warning, success and info roles, which the Material ColorScheme does not have. One instance
 * holds the roles of one mode.
 */
data class ColorSchemeLocal(
    val warning: Color,
    val onWarning: Color,
    val warningContainer: Color,
    val onWarningContainer: Color,
    val success: Color,
    val onSuccess: Color,
    val successContainer: Color,
    val onSuccessContainer: Color,
    val info: Color,
    val onInfo: Color,
    val infoContainer: Color,
    val onInfoContainer: Color,
)
