/*
 * Composable lambdas pass LazyListBelbero fixed lists of ListItemState values. These are a headed
 * list that mixes Default and Checkable items, a list without a header holding two items that have
 * only a trailing arrow, and a single item built by logoutItemState. Each lambda calls listOf
 * again every time it runs, so the items are built anew on each call.
 */
package com.belbero.waas.ui.compose.components.actions

import androidx.compose.runtime.Composable
import com.belbero.waas.ui.R
import com.belbero.waas.ui.compose.components.utility.Icon
import com.belbero.waas.ui.compose.model.ListItemState
import com.belbero.waas.ui.compose.model.logoutItemState

/**
 * The two Default items are identical, and their description embeds a newline between the device
 * text and the time text. The last item is Checkable and carries the long consent text as its
 * header.
 */
internal val listWithLongTitle: @Composable () -> Unit = {
    LazyListBelbero(
        header = "Ihre Vorgänge mit Sicherheitsabfrage",
        items = listOf(
            ListItemState.Default(
                leadingIcon = Icon.Resource(R.drawable.ic_belbero_logo),
                trailingIcon = Icon.Resource(R.drawable.ic_baseline_keyboard_arrow_right_24),
                header = "Identifiziert mit eID",
                description = "iPhone 14\n12:00, 21.05.2023"
            ),
            ListItemState.Default(
                leadingIcon = Icon.Resource(R.drawable.ic_belbero_logo),
                trailingIcon = Icon.Resource(R.drawable.ic_baseline_keyboard_arrow_right_24),
                header = "Identifiziert mit eID",
                description = "iPhone 14\n12:00, 21.05.2023"
            ),
            ListItemState.Checkable(
                header = "Ich stimme der datenschutzrechtlichen Einwilligungserklärung zu",
                checked = true
            )
        )
    )
}

/**
 * Omits the list header and the leadingIcon, so LazyListBelbero and ListItemState.Default use
 * their own defaults for these.
 */
internal val listTwoItems: @Composable () -> Unit = {
    LazyListBelbero(
        items = listOf(
            ListItemState.Default(
                trailingIcon = Icon.Resource(R.drawable.ic_baseline_keyboard_arrow_right_24),
                header = "Identifiziert mit eID"
            ),
            ListItemState.Default(
                trailingIcon = Icon.Resource(R.drawable.ic_baseline_keyboard_arrow_right_24),
                header = "Identifiziert mit eID"
            )
        )
    )
}

/**
 * The single item comes from logoutItemState, so its content is set there rather than here.
 */
internal val logoutList: @Composable () -> Unit = {
    LazyListBelbero(
        items = listOf(logoutItemState())
    )
}
