/*
 * Defines composable lambdas that each render one card sample with the same header and the same
 * logo resource, passing a bare Modifier. The plain, elevated and outlined styles repeat the same
 * argument sets, so the samples differ only in which card composable they call and whether the
 * close icon is passed.
 */
package com.belbero.waas.ui.compose.components.actions

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belbero.waas.ui.R

/**
 * Each card style (elevated, outlined, plain) has two samples: a long subtitle without
 * trailingImageRes, and a short "Subhead" with trailingImageRes set.
 */
internal val elevatedCard: @Composable () -> Unit = {
    ElevatedCardBelbero(
        modifier = Modifier,
        header = "Header",
        description = "The card adjusts to fill the width of the content area.",
        imageRes = R.drawable.ic_belbero_logo
    )
}

/**
 * Takes exactly the same arguments as elevatedCard, so the two samples differ only in the card
 * composable used.
 */
internal val outlinedCard: @Composable () -> Unit = {
    OutlinedCardBelbero(
        modifier = Modifier,
        header = "Header",
        description = "The card adjusts to fill the width of the content area.",
        imageRes = R.drawable.ic_belbero_logo
    )
}

/**
 * Only the WithClose samples pass trailingImageRes; all samples share the same icon resource.
 */
internal val elevatedCardWithClose: @Composable () -> Unit = {
    ElevatedCardBelbero(
        modifier = Modifier,
        header = "Header", description = "Subhead",
        trailingImageRes = R.drawable.ic_close_black,
        imageRes = R.drawable.ic_belbero_logo
    )
}

/**
 * Plain-card counterpart of elevatedCardWithClose, passing the same close icon and short
 * description.
 */
internal val cardWithClose: @Composable () -> Unit = {
    CardBelbero(
        modifier = Modifier,
        header = "Header", description = "Subhead",
        trailingImageRes = R.drawable.ic_close_black,
        imageRes = R.drawable.ic_belbero_logo
    )
}

/**
 * Plain card with the long description and no trailingImageRes, matching elevatedCard and
 * outlinedCard.
 */
internal val card: @Composable () -> Unit = {
    CardBelbero(
        modifier = Modifier,
        header = "Header",
        description = "The card adjusts to fill the width of the content area.",
        imageRes = R.drawable.ic_belbero_logo
    )
}

/**
 * Outlined version of the close samples, with arguments identical to those of cardWithClose and
 * elevatedCardWithClose.
 */
internal val outlinedCardWithClose: @Composable () -> Unit = {
    OutlinedCardBelbero(
        modifier = Modifier,
        header = "Header", description = "Subhead",
        trailingImageRes = R.drawable.ic_close_black,
        imageRes = R.drawable.ic_belbero_logo
    )
}
