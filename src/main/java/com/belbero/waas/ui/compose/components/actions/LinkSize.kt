package com.belbero.waas.ui.compose.components.actions

/**
 * Defines the size of a link used with [LinkBelbero].
 *
 * - [LARGE] – Large size for primary links.
 * - [MEDIUM] – Medium size for secondary links.
 *
 */
enum class LinkSize {
    /** Large-size link. Typically used for primary actions. */
    LARGE,

    /** Medium-size link. Used for supporting actions or compact layouts. */
    MEDIUM,
}
