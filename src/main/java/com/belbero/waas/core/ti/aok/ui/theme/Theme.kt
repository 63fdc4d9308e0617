package com.belbero.waas.core.ti.aok.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.unit.dp

import com.belbero.waas.ui.compose.ButtonsStyleLocal
import com.belbero.waas.ui.compose.ColorSchemeLocal
import com.belbero.waas.ui.compose.FilledButtonStyle
import com.belbero.waas.ui.compose.OutlinedButtonStyle
import com.belbero.waas.ui.compose.TextButtonStyle
import com.belbero.waas.ui.compose.ThemeResources

/**
 * Background and surface share one colour, so screens and the surfaces on them do not contrast in
 * light mode. Their on-colours are the same for the same reason.
 */
val LightColorSchemeAok = lightColorScheme(
    primary = primaryP40,
    onPrimary = onPrimaryP100,
    primaryContainer = primaryContainerP90,
    onPrimaryContainer = onPrimaryContainerP10,
    inversePrimary = inversePrimaryP90,
    secondary = secondaryS40,
    onSecondary = onSecondaryS100,
    secondaryContainer = secondaryContainerS90,
    onSecondaryContainer = onSecondaryContainerS10,
    tertiary = tertiaryT40,
    onTertiary = onTertiaryT100,
    tertiaryContainer = tertiaryContainerT90,
    onTertiaryContainer = onTertiaryContainerT10,
    background = surfaceN98,
    onBackground = onSurfaceN10,
    surface = surfaceN98,
    onSurface = onSurfaceN10,
    onSurfaceVariant = onSurfaceVariantNV30,
    inverseSurface = inverseSurfaceN20,
    inverseOnSurface = inverseOnSurfaceN95,
    error = errorE40,
    onError = onErrorE100,
    errorContainer = errorContainerE90,
    onErrorContainer = onErrorContainerE10,
    outline = outlineNV50,
    outlineVariant = outlineVariantNV80,
    scrim = scrimN0,
    surfaceBright = surfaceBrightN98,
    surfaceContainer = surfaceContainerN94,
    surfaceContainerHigh = surfaceContainerHighN92,
    surfaceContainerHighest = surfaceContainerHighestN90,
    surfaceContainerLow = surfaceContainerLowN96,
    surfaceContainerLowest = surfaceContainerLowestN100,
    surfaceDim = surfaceDimN87,
)

/**
 * Warning, success and info roles are not part of the Material scheme, so they live in this
 * separate ColorSchemeLocal.
 */
val LightColorSchemeLocalAok = ColorSchemeLocal(
    warning = warningLight,
    onWarning = onWarningLight,
    warningContainer = warningContainerLight,
    onWarningContainer = onWarningContainerLight,
    success = successLight,
    onSuccess = onSuccessLight,
    successContainer = successContainerLight,
    onSuccessContainer = onSuccessContainerLight,
    info = infoLight,
    onInfo = onInfoLight,
    infoContainer = infoContainerLight,
    onInfoContainer = onInfoContainerLight,
)

/**
 * Filled buttons use the primary container pair rather than primary and onPrimary, so they are
 * lighter than the primary colour. Height, border width and corner radius must match the dark
 * style, or buttons change size or shape when the mode switches.
 */
val LightButtonsStyleLocalAok = ButtonsStyleLocal(
    filledButtonStyle = FilledButtonStyle(
        containerColor = primaryContainerP90,
        contentColor = onPrimaryContainerP10,
    ),
    outlinedButtonStyle = OutlinedButtonStyle(
        contentColor = outlineButtonContentLight,
        borderColor = outlineButtonBorderLight,
        borderWidth = 2.dp,
    ),
    textButtonStyle = TextButtonStyle(
        contentColor = textButtonContentLight,
    ),
    buttonHeight = 48.dp,
    buttonShape = RoundedCornerShape(4.dp),
)

/**
 * As in the light scheme, background and surface share one colour, and so do their on-colours.
 */
val DarkColorSchemeAok = darkColorScheme(
    primary = primaryP80Dark,
    onPrimary = onPrimaryP20Dark,
    primaryContainer = primaryContainerP30Dark,
    onPrimaryContainer = onPrimaryContainerP90Dark,
    inversePrimary = inversePrimaryP90Dark,
    secondary = secondaryS80Dark,
    onSecondary = onSecondaryS20Dark,
    secondaryContainer = secondaryContainerS30Dark,
    onSecondaryContainer = onSecondaryContainerS90Dark,
    tertiary = tertiaryT80Dark,
    onTertiary = onTertiaryT20Dark,
    tertiaryContainer = tertiaryContainerT30Dark,
    onTertiaryContainer = onTertiaryContainerT90Dark,
    background = surfaceN6Dark,
    onBackground = onSurfaceN90Dark,
    surface = surfaceN6Dark,
    onSurface = onSurfaceN90Dark,
    onSurfaceVariant = onSurfaceVariantNV80Dark,
    inverseSurface = inverseSurfaceN20Dark,
    inverseOnSurface = inverseOnSurfaceN95Dark,
    error = errorE80Dark,
    onError = onErrorE80Dark,
    errorContainer = errorContainerE30Dark,
    onErrorContainer = onErrorContainerE90Dark,
    outline = outlineNV60Dark,
    outlineVariant = outlineVariantNV30Dark,
    scrim = scrimN0Dark,
    surfaceBright = surfaceBrightN24Dark,
    surfaceContainer = surfaceContainerN12Dark,
    surfaceContainerHigh = surfaceContainerHighN17Dark,
    surfaceContainerHighest = surfaceContainerHighestN22Dark,
    surfaceContainerLow = surfaceContainerLowN10Dark,
    surfaceContainerLowest = surfaceContainerLowestN4Dark,
    surfaceDim = surfaceDimN87Dark,
)

val DarkColorSchemeLocalAok = ColorSchemeLocal(
    warning = warningDark,
    onWarning = onWarningDark,
    warningContainer = warningContainerDark,
    onWarningContainer = onWarningContainerDark,
    success = successDark,
    onSuccess = onSuccessDark,
    successContainer = successContainerDark,
    onSuccessContainer = onSuccessContainerDark,
    info = infoDark,
    onInfo = onInfoDark,
    infoContainer = infoContainerDark,
    onInfoContainer = onInfoContainerDark,
)

/**
 * filledButtonStyle is not passed here, so dark mode gets whatever default ButtonsStyleLocal
 * supplies rather than a dark counterpart of the light filled style. Height, border width and
 * corner radius repeat the light values, so buttons keep their size and shape when the mode
 * switches.
 */
val DarkButtonsStyleLocalAok = ButtonsStyleLocal(
    outlinedButtonStyle = OutlinedButtonStyle(
        contentColor = onPrimaryContainerP90Dark,
        borderColor = outlineButtonBorderDark,
        borderWidth = 2.dp,
    ),
    textButtonStyle = TextButtonStyle(
        contentColor = onPrimaryContainerP90Dark,
    ),
    buttonHeight = 48.dp,
    buttonShape = RoundedCornerShape(4.dp),
)

/**
 * Each light entry is paired with a dark entry. Adding a colour or style to one mode needs a
 * matching entry in the other.
 */
val aokThemeResources = ThemeResources(
    colorSchemeLight = LightColorSchemeAok,
    colorSchemeDark = DarkColorSchemeAok,
    typography = typographyAok,
    shapes = shapesAok,
    colorSchemeLightLocal = LightColorSchemeLocalAok,
    colorSchemeDarkLocal = DarkColorSchemeLocalAok,
    buttonsStyleLight = LightButtonsStyleLocalAok,
    buttonsStyleDark = DarkButtonsStyleLocalAok,
)
