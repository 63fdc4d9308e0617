/*
 * Defines fixed, fully opaque ARGB colors as top-level constants, grouped by role into a light set
 * and a dark set with Dark-suffixed names. The file holds no logic, state or required call order.
 * Many values repeat across roles, but each constant is separate, so changing a shared value means
 * editing every copy.
 */
package com.belbero.waas.core.ti.aok.ui.theme

import androidx.compose.ui.graphics.Color

// Primary
val PrimaryP40 = Color(0xFF226A4C)
val OnPrimaryP100 = Color(0xFFFFFFFF)
val PrimaryContainerP90 = Color(0xFF91F54A)
val OnPrimaryContainerP10 = Color(0xFF004730)

// Secondary
val SecondaryS40 = Color(0xFF91F54A)
/**
 * OnSecondaryS100 has the same value as OnPrimaryContainerP10, and SecondaryS40 above repeats
 * PrimaryContainerP90, so changing one color does not change its twin.
 */
val OnSecondaryS100 = Color(0xFF004730)
val SecondaryContainerS90 = Color(0xFFD0E8D8)
val OnSecondaryContainerS10 = Color(0xFF0A1F16)

// Tertiary
val TertiaryT40 = Color(0xFF3D6473)
val OnTertiaryT100 = Color(0xFFFFFFFF)
val TertiaryContainerT90 = Color(0xFFC0E9FA)
val OnTertiaryContainerT10 = Color(0xFF001F29)

// Error (red family)
val ErrorE40 = Color(0xFFBA1A1A)
val OnErrorE100 = Color(0xFFFFFFFF)
val ErrorContainerE90 = Color(0xFFFFDAD6)
val OnErrorContainerE10 = Color(0xFF410002)

// Neutral surface tones
val SurfaceN98 = Color(0xFFFFFFFF)
/**
 * SurfaceN98 above is pure white, as is SurfaceContainerLowestN100, while SurfaceBrightN98 is a
 * slightly tinted off-white.
 */
val SurfaceBrightN98 = Color(0xFFF5FBF5)
val SurfaceDimN87 = Color(0xFFD6DBD5)
val SurfaceContainerLowestN100 = Color(0xFFFFFFFF)
val SurfaceContainerLowN96 = Color(0xFFF0F5EF)
val SurfaceContainerN94 = Color(0xFFEAEFE9)
val SurfaceContainerHighN92 = Color(0xFFE4EAE4)
val SurfaceContainerHighestN90 = Color(0xFFDEE4DE)

// Neutral foreground tones
val OnSurfaceN10 = Color(0xFF303030)
val OnSurfaceVariantNV30 = Color(0xFF404943)
val OutlineNV50 = Color(0xFF707973)
val OutlineVariantNV80 = Color(0xFFC0C9C1)

// Inverse and ancillary
val InverseSurfaceN20 = Color(0xFF2C322E)
val InverseOnSurfaceN95 = Color(0xFFEDF2EC)
val InversePrimaryP90 = Color(0xFF8ED5B0)
val ScrimN0 = Color(0xFF000000)

// Semantic status colors
val WarningLight = Color(0xFFD8B41D)
/**
 * OnWarningLight and OnWarningContainerLight hold the same near-black value.
 */
val OnWarningLight = Color(0xFF020200)
val WarningContainerLight = Color(0xFFFFFAE6)
val OnWarningContainerLight = Color(0xFF020200)

// Outline and text button colors
val OutlineButtonBorderLight = Color(0xFF005E3F)
/**
 * This content color equals OutlineButtonBorderLight above, and TextButtonContentLight repeats the
 * same green.
 */
val OutlineButtonContentLight = Color(0xFF005E3F)
val TextButtonContentLight = Color(0xFF005E3F)

/**
 * The light Success colors copy PrimaryP40, OnPrimaryP100, SecondaryContainerS90 and
 * OnSecondaryContainerS10 value for value, and the Info set that follows copies the four light
 * Tertiary colors.
 */
val SuccessLight = Color(0xFF226A4C)
val OnSuccessLight = Color(0xFFFFFFFF)
val SuccessContainerLight = Color(0xFFD0E8D8)
val OnSuccessContainerLight = Color(0xFF0A1F16)
val InfoLight = Color(0xFF3D6473)
val OnInfoLight = Color(0xFFFFFFFF)
val InfoContainerLight = Color(0xFFC0E9FA)
val OnInfoContainerLight = Color(0xFF001F29)

// Dark theme
val PrimaryP80Dark = Color(0xFF91F54A)
/**
 * The dark primary pair swaps light values: PrimaryP80Dark takes PrimaryContainerP90's value, this
 * takes OnPrimaryContainerP10's, and PrimaryContainerP30Dark takes PrimaryP40's.
 */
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
/**
 * This dark value is the same as SurfaceN6Dark.
 */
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
 * The dark inverse colors swap the light ones: InverseSurfaceN20Dark equals OnSurfaceN90Dark,
 * InverseOnSurfaceN95Dark equals the light InverseSurfaceN20, and InversePrimaryP90Dark equals
 * PrimaryP40.
 */
val InverseSurfaceN20Dark = Color(0xFFDEE4DE)
val InverseOnSurfaceN95Dark = Color(0xFF2C322E)
val InversePrimaryP90Dark = Color(0xFF226A4C)
val ScrimN0Dark = Color(0xFF000000)

val WarningDark = Color(0xFFFAD232)
val OnWarningDark = Color(0xFF503C00)
val WarningContainerDark = Color(0xFF503C00)
val OnWarningContainerDark = Color(0xFFFEF6D6)

/**
 * The dark border is plain white, unlike the green used for the light border.
 */
val OutlineButtonBorderDark = Color(0xFFFFFFFF)

/**
 * The dark Success colors equal the four dark Secondary and secondary-container values, and dark
 * Info repeats the four dark Tertiary values.
 */
val SuccessDark = Color(0xFFB4CCBD)
val OnSuccessDark = Color(0xFF20352A)
val SuccessContainerDark = Color(0xFF226A4C)
val OnSuccessContainerDark = Color(0xFF91F54A)
val InfoDark = Color(0xFFA5CDDE)
val OnInfoDark = Color(0xFF063543)
val InfoContainerDark = Color(0xFF244C5A)
val OnInfoContainerDark = Color(0xFFC0E9FA)
