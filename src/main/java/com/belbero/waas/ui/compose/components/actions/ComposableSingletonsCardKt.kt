package com.belbero.waas.ui.compose.components.actions

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belbero.waas.ui.R

/**
 * Each card style (elevated, outlined, plain) has two samples: a long subtitle without
 * closeDrawable, and a short "Subhead" with closeDrawable set.
 */
internal val elevatedCard: @Composable () -> Unit = {
    ElevatedCardBelbero(
        modifier = Modifier,
        title = "Header",
        subtitle = "The card adjusts to fill the width of the content area.",
        iconResource = R.drawable.ic_belbero_logo
    )
}

internal val outlinedCard: @Composable () -> Unit = {
    OutlinedCardBelbero(
        modifier = Modifier,
        title = "Header",
        subtitle = "The card adjusts to fill the width of the content area.",
        iconResource = R.drawable.ic_belbero_logo
    )
}

/**
 * Only the WithClose samples pass closeDrawable; all samples share the same icon resource.
 */
internal val elevatedCardWithClose: @Composable () -> Unit = {
    ElevatedCardBelbero(
        modifier = Modifier,
        title = "Header", subtitle = "Subhead",
        closeDrawable = R.drawable.ic_close_black,
        iconResource = R.drawable.ic_belbero_logo
    )
}

internal val cardWithClose: @Composable () -> Unit = {
    CardBelbero(
        modifier = Modifier,
        title = "Header", subtitle = "Subhead",
        closeDrawable = R.drawable.ic_close_black,
        iconResource = R.drawable.ic_belbero_logo
    )
}

internal val card: @Composable () -> Unit = {
    CardBelbero(
        modifier = Modifier,
        title = "Header",
        subtitle = "The card adjusts to fill the width of the content area.",
        iconResource = R.drawable.ic_belbero_logo
    )
}

internal val outlinedCardWithClose: @Composable () -> Unit = {
    OutlinedCardBelbero(
        modifier = Modifier,
        title = "Header", subtitle = "Subhead",
        closeDrawable = R.drawable.ic_close_black,
        iconResource = R.drawable.ic_belbero_logo
    )
}
