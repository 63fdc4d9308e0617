/*
 * Supplies theme-based padding values and width limits that depend on the current screen width
 * from the configuration.
 */
package com.belbero.waas.ui.compose.components.utility

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.belbero.waas.ui.compose.theme.dimens
import com.belbero.waas.ui.compose.theme.maxContentWidthDp
import com.belbero.waas.ui.compose.theme.maxContentWidthWithPaddingsDp

internal val listPadding: PaddingValues
    @Composable get() = PaddingValues(
        start = dimens.extraLarge,
        top = dimens.large,
        end = dimens.xxxLarge,
        bottom = dimens.large
    )

@Composable
internal fun Modifier.cardPadding(): Modifier = this.padding(
    horizontal = dimens.xxxLarge,
    vertical = dimens.xxLarge
)

// Screen width minus the dialog's outer margin
internal val dialogWidth: Dp
    @Composable get() = LocalConfiguration.current.screenWidthDp.dp - dimens.xxHuge

/**
 * Gives the fixed maximum content width only when the screen is wider than that width plus
 * paddings; otherwise it gives Unspecified, which Compose size modifiers treat as no limit.
 */
@Composable
internal fun defineRequiredSizeInMaxWidth(): Dp = if (screenWidthBiggerThanMaxContentWidth())
    maxContentWidthDp.dp else Dp.Unspecified

@Composable
private fun screenWidthBiggerThanMaxContentWidth(): Boolean {
    val screenWidth = LocalConfiguration.current.screenWidthDp
    return screenWidth > maxContentWidthWithPaddingsDp
}
