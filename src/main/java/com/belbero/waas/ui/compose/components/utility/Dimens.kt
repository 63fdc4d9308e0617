/*
 * Holds a fixed set of Dp spacing sizes as an immutable data class. Each deprecated numeric
 * property defaults to the same value as the named property that replaces it, so d8 and medium
 * both start at 8.dp.
 */
package com.belbero.waas.ui.compose.components.utility

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The two sets are separate constructor parameters with no link between them, so overriding one
 * does not change its twin: copy(medium = 10.dp) gives medium 10.dp while d8 stays 8.dp. The
 * ReplaceWith text is inserted as written, so the IDE quick fix expects the instance to be
 * reachable as dimens where it is applied. As a data class, two instances are equal only when all
 * thirty values match.
 */
data class Dimens(
    @Deprecated("Use dimens.none instead", ReplaceWith("dimens.none")) val d0: Dp = 0.dp,
    @Deprecated("Use dimens.extraSmall instead", ReplaceWith("dimens.extraSmall")) val d2: Dp = 2.dp,
    @Deprecated("Use dimens.small instead", ReplaceWith("dimens.small")) val d4: Dp = 4.dp,
    @Deprecated("Use dimens.medium instead", ReplaceWith("dimens.medium")) val d8: Dp = 8.dp,
    @Deprecated("Use dimens.large instead", ReplaceWith("dimens.large")) val d12: Dp = 12.dp,
    @Deprecated("Use dimens.extraLarge instead", ReplaceWith("dimens.extraLarge")) val d16: Dp = 16.dp,
    @Deprecated("Use dimens.xxLarge instead", ReplaceWith("dimens.xxLarge")) val d20: Dp = 20.dp,
    @Deprecated("Use dimens.xxxLarge instead", ReplaceWith("dimens.xxxLarge")) val d24: Dp = 24.dp,
    @Deprecated("Use dimens.huge instead", ReplaceWith("dimens.huge")) val d32: Dp = 32.dp,
    @Deprecated("Use dimens.extraHuge instead", ReplaceWith("dimens.extraHuge")) val d40: Dp = 40.dp,
    @Deprecated("Use dimens.xxHuge instead", ReplaceWith("dimens.xxHuge")) val d48: Dp = 48.dp,
    @Deprecated("Use dimens.xxxHuge instead", ReplaceWith("dimens.xxxHuge")) val d64: Dp = 64.dp,
    @Deprecated("Use dimens.giant instead", ReplaceWith("dimens.giant")) val d96: Dp = 96.dp,
    @Deprecated("Use dimens.extraGiant instead", ReplaceWith("dimens.extraGiant")) val d104: Dp = 104.dp,
    @Deprecated("Use dimens.xxGiant instead", ReplaceWith("dimens.xxGiant")) val d112: Dp = 112.dp,

    // named sizes replacing the deprecated dN properties
    val none: Dp = 0.dp,
    val extraSmall: Dp = 2.dp,
    val small: Dp = 4.dp,
    val medium: Dp = 8.dp,
    val large: Dp = 12.dp,
    val extraLarge: Dp = 16.dp,
    val xxLarge: Dp = 20.dp,
    val xxxLarge: Dp = 24.dp,
    val huge: Dp = 32.dp,
    val extraHuge: Dp = 40.dp,
    val xxHuge: Dp = 48.dp,
    val xxxHuge: Dp = 64.dp,
    val giant: Dp = 96.dp,
    val extraGiant: Dp = 104.dp,
    val xxGiant: Dp = 112.dp,
)
