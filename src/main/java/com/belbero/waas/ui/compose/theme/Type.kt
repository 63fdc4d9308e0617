package com.belbero.waas.ui.compose.theme

import androidx.compose.material3.Typography

/**
 * With no arguments, every text style keeps the Material 3 default.
 */
val typographyBelbero = Typography()
