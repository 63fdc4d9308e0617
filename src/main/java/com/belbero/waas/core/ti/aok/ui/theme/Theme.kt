/*
 * Defines the AOK theme as top-level values: a Material 3 light and dark color scheme, a matching
 * light and dark set of warning, success and info colors, and a light and dark button style. All
 * of them are gathered into one ThemeResources at the end, together with typography and shapes
 * from the same package. ThemeResources holds both the light and dark values, and none of the code
 * here chooses between them. Top-level properties in one Kotlin file are initialized in the order
 * they appear, so every value must stay declared above aokThemeResources, which reads them.
 */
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
 * Maps each Material 3 color role to a tone constant. Background and surface share SurfaceN98, and
 * onBackground and onSurface share OnSurfaceN10, so the page and any surface on it have the same
 * base and text colors.
 */
val LightColorSchemeAok = lightColorScheme(
    primary = PrimaryP40,
    onPrimary = OnPrimaryP100,
    primaryContainer = PrimaryContainerP90,
    onPrimaryContainer = OnPrimaryContainerP10,
    inversePrimary = InversePrimaryP90,
    secondary = SecondaryS40,
    onSecondary = OnSecondaryS100,
    secondaryContainer = SecondaryContainerS90,
    onSecondaryContainer = OnSecondaryContainerS10,
    tertiary = TertiaryT40,
    onTertiary = OnTertiaryT100,
    tertiaryContainer = TertiaryContainerT90,
    onTertiaryContainer = OnTertiaryContainerT10,
    background = SurfaceN98,
    onBackground = OnSurfaceN10,
    surface = SurfaceN98,
    onSurface = OnSurfaceN10,
    onSurfaceVariant = OnSurfaceVariantNV30,
    inverseSurface = InverseSurfaceN20,
    inverseOnSurface = InverseOnSurfaceN95,
    error = ErrorE40,
    onError = OnErrorE100,
    errorContainer = ErrorContainerE90,
    onErrorContainer = OnErrorContainerE10,
    outline = OutlineNV50,
    outlineVariant = OutlineVariantNV80,
    scrim = ScrimN0,
    surfaceBright = SurfaceBrightN98,
    surfaceContainer = SurfaceContainerN94,
    surfaceContainerHigh = SurfaceContainerHighN92,
    surfaceContainerHighest = SurfaceContainerHighestN90,
    surfaceContainerLow = SurfaceContainerLowN96,
    surfaceContainerLowest = SurfaceContainerLowestN100,
    surfaceDim = SurfaceDimN87,
)

/**
 * Holds the status colors that the Material scheme has no roles for. Each status has four values,
 * base, on-base, container and on-container, following the Material role pattern so text on each
 * fill has its own color.
 */
val LightColorSchemeLocalAok = ColorSchemeLocal(
    warning = WarningLight,
    onWarning = OnWarningLight,
    warningContainer = WarningContainerLight,
    onWarningContainer = OnWarningContainerLight,
    success = SuccessLight,
    onSuccess = OnSuccessLight,
    successContainer = SuccessContainerLight,
    onSuccessContainer = OnSuccessContainerLight,
    info = InfoLight,
    onInfo = OnInfoLight,
    infoContainer = InfoContainerLight,
    onInfoContainer = OnInfoContainerLight,
)

/**
 * The filled button reuses the primary-container pair from the light scheme, so its fill and label
 * stay in step with primaryContainer and onPrimaryContainer. The outlined and text buttons use
 * their own light constants instead.
 */
val LightButtonsStyleLocalAok = ButtonsStyleLocal(
    filledButtonStyle = FilledButtonStyle(
        containerColor = PrimaryContainerP90,
        contentColor = OnPrimaryContainerP10,
    ),
    outlinedButtonStyle = OutlinedButtonStyle(
        contentColor = OutlineButtonContentLight,
        borderColor = OutlineButtonBorderLight,
        borderWidth = 2.dp,
    ),
    textButtonStyle = TextButtonStyle(
        contentColor = TextButtonContentLight,
    ),
    buttonHeight = 48.dp,
    buttonShape = RoundedCornerShape(4.dp),
)

/**
 * Mirrors the light scheme role by role with the dark tone constants. Background and surface again
 * share one color, SurfaceN6Dark, as do their on-colors.
 */
val DarkColorSchemeAok = darkColorScheme(
    primary = PrimaryP80Dark,
    onPrimary = OnPrimaryP20Dark,
    primaryContainer = PrimaryContainerP30Dark,
    onPrimaryContainer = OnPrimaryContainerP90Dark,
    inversePrimary = InversePrimaryP90Dark,
    secondary = SecondaryS80Dark,
    onSecondary = OnSecondaryS20Dark,
    secondaryContainer = SecondaryContainerS30Dark,
    onSecondaryContainer = OnSecondaryContainerS90Dark,
    tertiary = TertiaryT80Dark,
    onTertiary = OnTertiaryT20Dark,
    tertiaryContainer = TertiaryContainerT30Dark,
    onTertiaryContainer = OnTertiaryContainerT90Dark,
    background = SurfaceN6Dark,
    onBackground = OnSurfaceN90Dark,
    surface = SurfaceN6Dark,
    onSurface = OnSurfaceN90Dark,
    onSurfaceVariant = OnSurfaceVariantNV80Dark,
    inverseSurface = InverseSurfaceN20Dark,
    inverseOnSurface = InverseOnSurfaceN95Dark,
    error = ErrorE80Dark,
    onError = OnErrorE80Dark,
    errorContainer = ErrorContainerE30Dark,
    onErrorContainer = OnErrorContainerE90Dark,
    outline = OutlineNV60Dark,
    outlineVariant = OutlineVariantNV30Dark,
    scrim = ScrimN0Dark,
    surfaceBright = SurfaceBrightN24Dark,
    surfaceContainer = SurfaceContainerN12Dark,
    surfaceContainerHigh = SurfaceContainerHighN17Dark,
    surfaceContainerHighest = SurfaceContainerHighestN22Dark,
    surfaceContainerLow = SurfaceContainerLowN10Dark,
    surfaceContainerLowest = SurfaceContainerLowestN4Dark,
    surfaceDim = SurfaceDimN87Dark,
)

/**
 * Holds the dark counterparts of the light status colors, in the same base, on-base, container and
 * on-container layout.
 */
val DarkColorSchemeLocalAok = ColorSchemeLocal(
    warning = WarningDark,
    onWarning = OnWarningDark,
    warningContainer = WarningContainerDark,
    onWarningContainer = OnWarningContainerDark,
    success = SuccessDark,
    onSuccess = OnSuccessDark,
    successContainer = SuccessContainerDark,
    onSuccessContainer = OnSuccessContainerDark,
    info = InfoDark,
    onInfo = OnInfoDark,
    infoContainer = InfoContainerDark,
    onInfoContainer = OnInfoContainerDark,
)

/**
 * No filledButtonStyle is passed here, so the dark theme gets whatever default ButtonsStyleLocal
 * declares for it. The outlined and text button content both use OnPrimaryContainerP90Dark, the
 * same color as the dark onPrimaryContainer role. Height, corner radius and border width match the
 * light style.
 */
val DarkButtonsStyleLocalAok = ButtonsStyleLocal(
    outlinedButtonStyle = OutlinedButtonStyle(
        contentColor = OnPrimaryContainerP90Dark,
        borderColor = OutlineButtonBorderDark,
        borderWidth = 2.dp,
    ),
    textButtonStyle = TextButtonStyle(
        contentColor = OnPrimaryContainerP90Dark,
    ),
    buttonHeight = 48.dp,
    buttonShape = RoundedCornerShape(4.dp),
)

/**
 * Every value above must be initialized before this one, which holds as long as this declaration
 * stays last in the file.
 */
val aokThemeResources = ThemeResources(
    lightColorScheme = LightColorSchemeAok,
    darkColorScheme = DarkColorSchemeAok,
    typography = typographyAok,
    shapes = ShapesAok,
    lightColorSchemeLocal = LightColorSchemeLocalAok,
    darkColorSchemeLocal = DarkColorSchemeLocalAok,
    lightButtonsStyleLocal = LightButtonsStyleLocalAok,
    darkButtonsStyleLocal = DarkButtonsStyleLocalAok,
)
