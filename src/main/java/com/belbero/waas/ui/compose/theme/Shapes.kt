/*
 * Exposes one Material 3 Shapes instance that uses the library's default corner sizes.
 */
package com.belbero.waas.ui.compose.theme

import androidx.compose.material3.Shapes

val shapesBelbero = Shapes()
