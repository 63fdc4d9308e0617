package com.belbero.waas.ui.compose.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf

import com.belbero.waas.ui.compose.ButtonsStyleLocal
import com.belbero.waas.ui.compose.ColorSchemeLocal
import com.belbero.waas.ui.compose.ComponentsInitializer
import com.belbero.waas.ui.compose.ContentSize
import com.belbero.waas.ui.compose.components.utility.Dimens

val DarkColorSchemeBelbero = darkColorScheme(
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

val LightColorSchemeLocalBelbero = ColorSchemeLocal(
    warningLight = warningLight,
    onWarningLight = onWarningLight,
    warningContainerLight = warningContainerLight,
    onWarningContainerLight = onWarningContainerLight,
    successLight = successLight,
    onSuccessLight = onSuccessLight,
    successContainerLight = successContainerLight,
    onSuccessContainerLight = onSuccessContainerLight,
    infoLight = infoLight,
    onInfoLight = onInfoLight,
    infoContainerLight = infoContainerLight,
    onInfoContainerLight = onInfoContainerLight,
)

val LightColorSchemeBelbero = lightColorScheme(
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
 * The dark set reuses the *Light field names of ColorSchemeLocal; those fields hold whichever mode
 * is active, so read them by role, not by name.
 */
val DarkColorSchemeLocalBelbero = ColorSchemeLocal(
    warningLight = warningDark,
    onWarningLight = onWarningDark,
    warningContainerLight = warningContainerDark,
    onWarningContainerLight = onWarningContainerDark,
    successLight = successDark,
    onSuccessLight = onSuccessDark,
    successContainerLight = successContainerDark,
    onSuccessContainerLight = onSuccessContainerDark,
    infoLight = infoDark,
    onInfoLight = onInfoDark,
    infoContainerLight = infoContainerDark,
    onInfoContainerLight = onInfoContainerDark,
)

/**
 * Fallback used when no BelberoTheme is above the caller: light extra colors, default Dimens,
 * ContentSize and button style. Being static, a new provided value recomposes the whole subtree
 * rather than only readers, which suits values that change only with the theme.
 */
val LocalBelbero = staticCompositionLocalOf {
    BelberoLocal(
        dimens = Dimens(),
        colorSchemeLocal = LightColorSchemeLocalBelbero,
        contentSize = ContentSize(),
        buttonsCustomization = ButtonsStyleLocal(),
    )
}

/**
 * Kept for callers of the function form; the property below of the same name returns the same
 * value.
 */
@Deprecated(
    message = "Use dimens instead",
    replaceWith = ReplaceWith(expression = "dimens"),
)
@Composable
fun dimens(): Dimens = LocalBelbero.current.dimens

val dimens
    @Composable get() = LocalBelbero.current.dimens

val maxContentWidthDp
    @Composable get() = LocalBelbero.current.contentSize.maxContentWidthDp

val maxContentWidthWithPaddingsDp
    @Composable get() = LocalBelbero.current.contentSize.maxContentWidthDpWithPaddingsDp

/**
 * Extension on the MaterialTheme object so callers write MaterialTheme.colorSchemeLocal next to
 * MaterialTheme.colorScheme.
 */
val MaterialTheme.colorSchemeLocal: ColorSchemeLocal
    @Composable
    get() = LocalBelbero.current.colorSchemeLocal

val MaterialTheme.buttonsStyleLocal: ButtonsStyleLocal
    @Composable
    get() = LocalBelbero.current.buttonsCustomization

@Composable
fun BelberoTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val themeResources = ComponentsInitializer.themeResources
    // Light/dark picks come from ComponentsInitializer.themeResources, not from the Belbero schemes
    // in this file, so changing those schemes alone does not change what BelberoTheme shows.
    val colorScheme = if (darkTheme) themeResources.darkColorScheme else themeResources.lightColorScheme
    val colorSchemeLocal = if (darkTheme) themeResources.darkColorSchemeLocal else themeResources.lightColorSchemeLocal
    val buttonsStyleLocal = if (darkTheme) themeResources.darkButtonsStyleLocal else themeResources.lightButtonsStyleLocal

    // Provided outside MaterialTheme so content sees both the Belbero locals and the Material
    // scheme chosen for the same darkTheme value.
    CompositionLocalProvider(
        LocalBelbero provides BelberoLocal(
            dimens = Dimens(),
            colorSchemeLocal = colorSchemeLocal,
            contentSize = themeResources.contentSize,
            buttonsCustomization = buttonsStyleLocal,
        ),
    ) {
        MaterialTheme(
            colorScheme = colorScheme,
            shapes = themeResources.shapes,
            typography = themeResources.typography,
            content = content,
        )
    }
}
