package com.belbero.waas.core.ti.aok.ui.theme

import androidx.compose.material3.Typography

// Default Material text styles
val typographyAok = Typography()
