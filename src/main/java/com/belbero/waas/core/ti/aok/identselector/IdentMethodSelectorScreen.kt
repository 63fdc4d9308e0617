/*
 * Renders the identification methods as a card list under a titled header, with a full-width back
 * button below it, and hands card and back clicks to the caller's callbacks.
 */
package com.belbero.waas.core.ti.aok.identselector

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.core.ti.aok.ui.common.AOKPreview
import com.belbero.waas.core.ti.aok.ui.common.ColumnWithHeader
import com.belbero.waas.ui.compose.components.actions.CardListBelbero
import com.belbero.waas.ui.compose.components.actions.OutlinedButtonBelbero
import com.belbero.waas.ui.compose.components.utility.Icon
import com.belbero.waas.ui.compose.model.ListItemState

/**
 * Design-time preview: one placeholder card and no-op callbacks, wrapped in AOKPreview so it gets
 * that wrapper's styling.
 */
@Preview
@Composable
internal fun IdentMethodSelectorScreenPreview() {
    AOKPreview {
        IdentMethodSelectorScreen(
            listOf(
                ListItemState.Default(
                    leadingIcon = Icon.Resource(R.drawable.ic_placeholder),
                    header = "Header",
                    description = "Description"
                )
            ),
            {}
        ) {}
    }
}

/**
 * Stateless: the list is shown exactly as given, and each card click passes that card's
 * ListItemState to onItemClicked.
 */
@Composable
internal fun IdentMethodSelectorScreen(
    identMethods: List<ListItemState.Default>,
    onItemClicked: (ListItemState) -> Unit,
    onBackClicked: () -> Unit
) {
    // The trailing lambda fills the area below the body content, where the back button sits.
    ColumnWithHeader(
        headerText = R.string.ident_method_selector_title,
        bodyContent = {
            CardListBelbero(
                items = identMethods,
                onItemClick = { onItemClicked(it) }
            )
        }
    ) {
        OutlinedButtonBelbero(text = stringResource(R.string.common_back), modifier = Modifier.fillMaxWidth()) {
            onBackClicked()
        }
    }
}
