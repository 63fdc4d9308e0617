package com.belbero.waas.core.ti.aok.ui.theme

import androidx.compose.material3.Shapes

// Default Material shapes
val ShapesAok = Shapes()
