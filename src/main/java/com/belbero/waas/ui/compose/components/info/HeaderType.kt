/*
 * Maps each heading placement to the padding around HeaderBelbero, with every size taken from the
 * theme's dimens.
 */
package com.belbero.waas.ui.compose.components.info

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

import com.belbero.waas.ui.compose.theme.dimens

enum class HeaderType {
    MARGIN_TOP_LARGE,
    MARGIN_TOP_MEDIUM,
    MARGIN_TOP_NONE,
    FIRST_ON_SCREEN,
    UNDER_ILLUSTRATION,
    UNDER_TOP_BAR;

    /**
     * These getters are composable, so they can only be read from composable code.
     */
    @get:Composable
    val paddingStart: Dp get() = dimens.none

    @get:Composable
    val paddingEnd: Dp get() = dimens.none

    @get:Composable
    val paddingTop: Dp get() = when(this) {
        MARGIN_TOP_LARGE, FIRST_ON_SCREEN -> dimens.extraHuge
        MARGIN_TOP_MEDIUM, UNDER_ILLUSTRATION -> dimens.xxxLarge
        MARGIN_TOP_NONE, UNDER_TOP_BAR -> dimens.none
    }

    @get:Composable
    val paddingBottom: Dp get() = dimens.xxxLarge
}
