/*
 * Provides fixed-size gap composables, each drawing one empty Spacer whose height and width both
 * come from a single theme dimension read through dimens, so one call works as a gap in either a
 * Row or a Column.
 */
package com.belbero.waas.ui.compose.components.utility

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belbero.waas.ui.compose.theme.dimens

/**
 * Both sides get the same value: in a Row the width forms the gap, in a Column the height does,
 * and the other side only sets cross-axis size.
 */
@Composable
fun Spacer4() {
    Spacer(
        modifier = Modifier
            .height(dimens.small)
            .width(dimens.small)
    )
}

@Composable
fun Spacer8() {
    Spacer(
        modifier = Modifier
            .height(dimens.medium)
            .width(dimens.medium)
    )
}

@Composable
fun Spacer12() {
    Spacer(
        modifier = Modifier
            .height(dimens.large)
            .width(dimens.large)
    )
}

@Composable
fun Spacer16() {
    Spacer(
        modifier = Modifier
            .height(dimens.extraLarge)
            .width(dimens.extraLarge)
    )
}

@Composable
fun Spacer20() {
    Spacer(
        modifier = Modifier
            .height(dimens.xxLarge)
            .width(dimens.xxLarge)
    )
}

/**
 * The size is read from dimens at composition, not computed from the number in the function name.
 */
@Composable
fun Spacer24() {
    Spacer(
        modifier = Modifier
            .height(dimens.xxxLarge)
            .width(dimens.xxxLarge)
    )
}

@Composable
fun Spacer32() {
    Spacer(
        modifier = Modifier
            .height(dimens.huge)
            .width(dimens.huge)
    )
}

@Composable
fun Spacer40() {
    Spacer(
        modifier = Modifier
            .height(dimens.extraHuge)
            .width(dimens.extraHuge)
    )
}

@Composable
fun Spacer48() {
    Spacer(
        modifier = Modifier
            .height(dimens.xxHuge)
            .width(dimens.xxHuge)
    )
}

@Composable
fun Spacer64() {
    Spacer(
        modifier = Modifier
            .height(dimens.xxxHuge)
            .width(dimens.xxxHuge)
    )
}

@Composable
fun Spacer96() {
    Spacer(
        modifier = Modifier
            .height(dimens.giant)
            .width(dimens.giant)
    )
}

@Composable
fun Spacer104() {
    Spacer(
        modifier = Modifier
            .height(dimens.extraGiant)
            .width(dimens.extraGiant)
    )
}

/**
 * Follows the same square pattern as the others, here using dimens.xxGiant.
 */
@Composable
fun Spacer112() {
    Spacer(
        modifier = Modifier
            .height(dimens.xxGiant)
            .width(dimens.xxGiant)
    )
}
