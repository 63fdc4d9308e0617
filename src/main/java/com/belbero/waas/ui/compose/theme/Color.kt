/*
 * Declares fixed, opaque Compose colours for a light palette and a dark palette. Each palette has
 * Material-style roles (primary, secondary, tertiary, error, surface tiers, outline, inverse,
 * scrim) plus warning, success and info roles. Each role has an On counterpart and usually a
 * container pair, and the dark tokens repeat the roles with a Dark suffix. Every value is its own
 * 0xAARRGGBB literal with alpha FF, so tokens that share a colour do not track each other when one
 * is edited.
 */
package com.belbero.waas.ui.compose.theme

import androidx.compose.ui.graphics.Color

// region Light Color Scheme Tokens
// Primitives
val PrimaryP40 = Color(0xFF226A4C)
val OnPrimaryP100 = Color(0xFFFFFFFF)
/**
 * Holds the same literal as SecondaryS40, PrimaryP80Dark, OnSecondaryContainerS90Dark and
 * OnSuccessContainerDark; editing one leaves the others unchanged.
 */
val PrimaryContainerP90 = Color(0xFF91F54A)
val OnPrimaryContainerP10 = Color(0xFF004730)

val SecondaryS40 = Color(0xFF91F54A)
val OnSecondaryS100 = Color(0xFF004730)
val SecondaryContainerS90 = Color(0xFFD0E8D8)
val OnSecondaryContainerS10 = Color(0xFF0A1F16)

val TertiaryT40 = Color(0xFF3D6473)
val OnTertiaryT100 = Color(0xFFFFFFFF)
val TertiaryContainerT90 = Color(0xFFC0E9FA)
val OnTertiaryContainerT10 = Color(0xFF001F29)

val ErrorE40 = Color(0xFFBA1A1A)
val OnErrorE100 = Color(0xFFFFFFFF)
val ErrorContainerE90 = Color(0xFFFFDAD6)
val OnErrorContainerE10 = Color(0xFF410002)

val SurfaceN98 = Color(0xFFFFFFFF)
val SurfaceBrightN98 = Color(0xFFF5FBF5)
val SurfaceDimN87 = Color(0xFFD6DBD5)
/**
 * The container tiers step from lightest (Lowest, 0xFFFFFF) to darkest (Highest, 0xDEE4DE), while
 * the dark tiers run the other way, from 0x0A0F0C up to 0x303632.
 */
val SurfaceContainerLowestN100 = Color(0xFFFFFFFF)
val SurfaceContainerLowN96 = Color(0xFFF0F5EF)
val SurfaceContainerN94 = Color(0xFFEAEFE9)
val SurfaceContainerHighN92 = Color(0xFFE4EAE4)
val SurfaceContainerHighestN90 = Color(0xFFDEE4DE)
val OnSurfaceN10 = Color(0xFF303030)
val OnSurfaceVariantNV30 = Color(0xFF404943)
val OutlineNV50 = Color(0xFF707973)
val OutlineVariantNV80 = Color(0xFFC0C9C1)
val InverseSurfaceN20 = Color(0xFF2C322E)
val InverseOnSurfaceN95 = Color(0xFFEDF2EC)
val InversePrimaryP90 = Color(0xFF8ED5B0)
val ScrimN0 = Color(0xFF000000)

// Semantic Color Roles
// information
val WarningLight = Color(0xFFD8B41D)
val OnWarningLight = Color(0xFF020200)
val WarningContainerLight = Color(0xFFFFFAE6)
val OnWarningContainerLight = Color(0xFF020200)
/**
 * Success reuses the PrimaryP40, OnPrimaryP100 and secondary container values, and Info below
 * reuses the four tertiary values.
 */
val SuccessLight = Color(0xFF226A4C)
val OnSuccessLight = Color(0xFFFFFFFF)
val SuccessContainerLight = Color(0xFFD0E8D8)
val OnSuccessContainerLight = Color(0xFF0A1F16)
val InfoLight = Color(0xFF3D6473)
val OnInfoLight = Color(0xFFFFFFFF)
val InfoContainerLight = Color(0xFFC0E9FA)
val OnInfoContainerLight = Color(0xFF001F29)

// endregion

// region Dark Color Scheme Tokens
// Primitives
val PrimaryP80Dark = Color(0xFF91F54A)
val OnPrimaryP20Dark = Color(0xFF004730)
val PrimaryContainerP30Dark = Color(0xFF226A4C)
val OnPrimaryContainerP90Dark = Color(0xFFFFFFFF)

val SecondaryS80Dark = Color(0xFFB4CCBD)
val OnSecondaryS20Dark = Color(0xFF20352A)
val SecondaryContainerS30Dark = Color(0xFF226A4C)
val OnSecondaryContainerS90Dark = Color(0xFF91F54A)

val TertiaryT80Dark = Color(0xFFA5CDDE)
val OnTertiaryT20Dark = Color(0xFF063543)
val TertiaryContainerT30Dark = Color(0xFF244C5A)
val OnTertiaryContainerT90Dark = Color(0xFFC0E9FA)

val ErrorE80Dark = Color(0xFFFFB4AB)
val OnErrorE80Dark = Color(0xFF690005)
val ErrorContainerE30Dark = Color(0xFF93000A)
val OnErrorContainerE90Dark = Color(0xFFFFDAD6)

val SurfaceN6Dark = Color(0xFF0F1511)
val SurfaceBrightN24Dark = Color(0xFF353B36)
val SurfaceDimN87Dark = Color(0xFF0F1511)
val SurfaceContainerLowestN4Dark = Color(0xFF0A0F0C)
val SurfaceContainerLowN10Dark = Color(0xFF171D19)
val SurfaceContainerN12Dark = Color(0xFF1B211D)
val SurfaceContainerHighN17Dark = Color(0xFF262B28)
val SurfaceContainerHighestN22Dark = Color(0xFF303632)
val OnSurfaceN90Dark = Color(0xFFDEE4DE)
val OnSurfaceVariantNV80Dark = Color(0xFFC0C9C1)
val OutlineNV60Dark = Color(0xFF707973)
val OutlineVariantNV30Dark = Color(0xFF404943)
/**
 * The inverse tokens borrow from the light scheme: this one equals light
 * SurfaceContainerHighestN90, the next equals light InverseSurfaceN20, and InversePrimaryP90Dark
 * equals light PrimaryP40.
 */
val InverseSurfaceN20Dark = Color(0xFFDEE4DE)
val InverseOnSurfaceN95Dark = Color(0xFF2C322E)
val InversePrimaryP90Dark = Color(0xFF226A4C)
val ScrimN0Dark = Color(0xFF000000)

// Semantic Color Roles
val WarningDark = Color(0xFFFAD232)
/**
 * OnWarningDark and WarningContainerDark share one literal, whereas the light warning pair uses
 * two different values.
 */
val OnWarningDark = Color(0xFF503C00)
val WarningContainerDark = Color(0xFF503C00)
val OnWarningContainerDark = Color(0xFFFEF6D6)
/**
 * Success copies the four secondary dark values and Info the four tertiary dark values, so
 * changing a secondary or tertiary token does not carry over here.
 */
val SuccessDark = Color(0xFFB4CCBD)
val OnSuccessDark = Color(0xFF20352A)
val SuccessContainerDark = Color(0xFF226A4C)
val OnSuccessContainerDark = Color(0xFF91F54A)
val InfoDark = Color(0xFFA5CDDE)
val OnInfoDark = Color(0xFF063543)
val InfoContainerDark = Color(0xFF244C5A)
val OnInfoContainerDark = Color(0xFFC0E9FA)

// endregion
