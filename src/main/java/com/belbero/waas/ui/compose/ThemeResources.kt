package com.belbero.waas.ui.compose

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import com.belbero.waas.ui.compose.theme.darkColorSchemeLocalBelbero
import com.belbero.waas.ui.compose.theme.darkColorSchemeBelbero
import com.belbero.waas.ui.compose.theme.lightColorSchemeLocalBelbero
import com.belbero.waas.ui.compose.theme.lightColorSchemeBelbero
import com.belbero.waas.ui.compose.theme.shapesBelbero
import com.belbero.waas.ui.compose.theme.typographyBelbero

/**
 * Every field defaults to the Belbero set. Light and dark variants are separate fields, so
 * overriding only one leaves the other at its default. Both button styles start as a
 * default-constructed ButtonsStyleLocal.
 */
data class ThemeResources(
    val lightColorScheme: ColorScheme = lightColorSchemeBelbero,
    val darkColorScheme: ColorScheme = darkColorSchemeBelbero,
    val typography: Typography = typographyBelbero,
    val shapes: Shapes = shapesBelbero,
    val lightColorSchemeLocal: ColorSchemeLocal = lightColorSchemeLocalBelbero,
    val darkColorSchemeLocal: ColorSchemeLocal = darkColorSchemeLocalBelbero,
    val lightButtonsStyleLocal: ButtonsStyleLocal = ButtonsStyleLocal(),
    val darkButtonsStyleLocal: ButtonsStyleLocal = ButtonsStyleLocal(),
    val contentSize: ContentSize = ContentSize()
)
