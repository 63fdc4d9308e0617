package com.belbero.waas.ui.compose

/**
 * Widest content in dp, and the screen width in dp from which content is capped at that width
 * (the width plus the screen's side paddings).
 */
data class ContentSize(
    val maxContentWidthDp: Int = 600,
    val maxContentWidthDpWithPaddingsDp: Int = 648,
)
