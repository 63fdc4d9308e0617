/*
 * Defines Material 3 light and dark color schemes and matching extra warning, success and info
 * colors, and hands theme values to composables through a static composition local. BelberoTheme
 * reads ComponentsInitializer.themeResources, picks the Material scheme, extra colors and button
 * style by one darkTheme flag, provides them through LocalBelbero, then wraps content in
 * MaterialTheme. The top-level accessors and MaterialTheme extensions all read
 * LocalBelbero.current. They therefore only work during composition, and outside any BelberoTheme
 * they return the light fallback built by the local's factory.
 */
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

/**
 * Roles not listed here, such as background, onBackground, surfaceVariant and surfaceTint, keep
 * the defaults that darkColorScheme supplies.
 */
val darkColorSchemeBelbero = darkColorScheme(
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
 * Holds status colors that Material's ColorScheme has no slot for; it pairs with
 * lightColorSchemeBelbero and is also what LocalBelbero falls back to.
 */
val lightColorSchemeLocalBelbero = ColorSchemeLocal(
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
 * Sets the same roles as the dark scheme above, so any role missing here keeps lightColorScheme's
 * default instead.
 */
val lightColorSchemeBelbero = lightColorScheme(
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
 * Has the same twelve fields as the light extras, so a component reading colorSchemeLocal finds
 * every color in both modes.
 */
val darkColorSchemeLocalBelbero = ColorSchemeLocal(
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
 * Fallback used when no BelberoTheme is above the caller: light extra colors, default Dimens,
 * ContentSize and button style. Being static, a new provided value recomposes the whole subtree
 * rather than only readers, which suits values that change only with the theme.
 */
internal val LocalBelbero = staticCompositionLocalOf {
    BelberoLocal(
        dimens = Dimens(),
        colorSchemeLocal = lightColorSchemeLocalBelbero,
        contentSize = ContentSize(),
        buttonsCustomization = ButtonsStyleLocal(),
    )
}

/**
 * The function and the property below share the name dimens, which Kotlin allows; ReplaceWith lets
 * the IDE rewrite dimens() calls to the property form.
 */
@Deprecated(
    message = "Use dimens instead",
    replaceWith = ReplaceWith(expression = "dimens"),
)
@Composable
fun dimens(): Dimens = LocalBelbero.current.dimens

/**
 * The getter runs at each read, so the value comes from the nearest LocalBelbero provider at the
 * call site.
 */
val dimens
    @Composable get() = LocalBelbero.current.dimens

/**
 * Inside BelberoTheme this comes from themeResources.contentSize; with no theme above, it comes
 * from a default ContentSize().
 */
val maxContentWidthDp
    @Composable get() = LocalBelbero.current.contentSize.maxContentWidthDp

val maxContentWidthWithPaddingsDp
    @Composable get() = LocalBelbero.current.contentSize.maxContentWidthDpWithPaddingsDp

/**
 * The MaterialTheme receiver is not used. It only lets call sites write
 * MaterialTheme.colorSchemeLocal beside MaterialTheme.colorScheme, while the value comes from
 * LocalBelbero.
 */
val MaterialTheme.colorSchemeLocal: ColorSchemeLocal
    @Composable
    get() = LocalBelbero.current.colorSchemeLocal

/**
 * Inside BelberoTheme this is the light or dark button style chosen by darkTheme; the fallback is
 * a default ButtonsStyleLocal().
 */
val MaterialTheme.buttonsStyleLocal: ButtonsStyleLocal
    @Composable
    get() = LocalBelbero.current.buttonsCustomization

/**
 * darkTheme follows the system setting unless a caller passes a value, for example to force one
 * mode in a preview.
 */
@Composable
fun BelberoTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // themeResources is read on every composition of BelberoTheme, while Dimens() is always built
    // with defaults whatever the resources hold.
    val themeResources = ComponentsInitializer.themeResources
    // Light/dark picks come from ComponentsInitializer.themeResources, not from the Belbero schemes
    // in this file, so changing those schemes alone does not change what BelberoTheme shows.
    val colorScheme = if (darkTheme) themeResources.darkColorScheme else themeResources.lightColorScheme
    val colorSchemeLocal = if (darkTheme) themeResources.darkColorSchemeLocal else themeResources.lightColorSchemeLocal
    // All three picks use the same flag so the Material scheme, extras and buttons stay in step:
    // darkTheme = true yields darkColorScheme, darkColorSchemeLocal and darkButtonsStyleLocal
    // together.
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
        // Shapes and typography are taken from themeResources without regard to darkTheme, so both
        // modes share them.
        MaterialTheme(
            colorScheme = colorScheme,
            shapes = themeResources.shapes,
            typography = themeResources.typography,
            content = content,
        )
    }
}
