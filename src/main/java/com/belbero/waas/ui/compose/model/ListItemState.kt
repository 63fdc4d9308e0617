/*
 * Models list rows as a sealed hierarchy of plain, checkable and switchable rows, each with an id
 * and header, so a when over the type covers every row kind.
 */
package com.belbero.waas.ui.compose.model

import com.belbero.waas.ui.compose.components.utility.Icon
import java.util.UUID

/**
 * Each subclass defaults its id to a random UUID, so two rows built without an id differ even when
 * all other fields match.
 */
sealed class ListItemState(
    open val id: String,
    open val header: String
) {
    data class Default(
        override val id: String = UUID.randomUUID().toString(),
        val leadingIcon: Icon? = null,
        val trailingIcon: Icon? = null,
        override val header: String,
        val description: String? = null,
        val isClickable: Boolean = true
    ) : ListItemState(id, header)

    data class Checkable(
        override val id: String = UUID.randomUUID().toString(),
        override val header: String,
        val checked: Boolean = false,
        val isWarning: Boolean = false
    ) : ListItemState(id, header)

    data class Switchable(
        override val id: String = UUID.randomUUID().toString(),
        override val header: String,
        val checked: Boolean = false
    ) : ListItemState(id, header)
}
