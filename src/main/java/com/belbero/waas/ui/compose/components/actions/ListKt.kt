/*
 * Renders themed lists of ListItemState entries in one of three forms: a lazy list, an eager
 * column, or a stack of cards, each with an optional title header. Each row goes through
 * ListItemBelbero, which picks a checkbox, switch or icon-and-text row by the item's subtype and
 * wraps it in a column that ends with a divider. Every click path hands the tapped item back to
 * the caller's onItemClick, and no selection state is kept here. Default rows set one
 * accessibility description on the row and silence their inner texts, so a screen reader reads it
 * once.
 */
package com.belbero.waas.ui.compose.components.actions

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.belbero.waas.ui.R
import com.belbero.waas.ui.compose.common.PreviewWrapper
import com.belbero.waas.ui.compose.components.utility.Icon
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.components.utility.Spacer4
import com.belbero.waas.ui.compose.components.utility.Spacer8
import com.belbero.waas.ui.compose.components.utility.clickable
import com.belbero.waas.ui.compose.components.utility.listPadding
import com.belbero.waas.ui.compose.components.utility.painter
import com.belbero.waas.ui.compose.model.ListItemState
import com.belbero.waas.ui.compose.theme.dimens

/**
 * Sample of three plain rows under a header, with no icons or descriptions.
 */
@Composable
private fun ListItemBelberoPreviewSimple() {
    PreviewWrapper {
        BasicListBelbero(
            header = "Header",
            items =
                listOf(
                    ListItemState.Default(header = "Item 1"),
                    ListItemState.Default(header = "Item 2"),
                    ListItemState.Default(header = "Item 3"),
                ),
        )
    }
}

@Composable
private fun ListItemBelberoPreviewLargeText() {
    PreviewWrapper {
        BasicListBelbero(
            header = "Header",
            items =
                buildList {
                    // repeat passes the zero-based index as it, so the rows read Item 0 to Item
                    // 19, each with long wrapping text and both icons.
                    repeat(20) {
                        add(
                            ListItemState.Default(
                                header = "Item $it",
                                description =
                                    "This is a large description. This is a large description. " +
                                        "This is a large description. This is a large description. " +
                                        "This is a large description. This is a large description. " +
                                        "This is a large description.",
                                leadingIcon = Icon.Resource(R.drawable.ic_belbero_logo),
                                trailingIcon = Icon.Resource(R.drawable.ic_belbero_logo),
                            ),
                        )
                    }
                },
        )
    }
}

/**
 * A single row with a description and only a leading icon, so no trailing image or its spacing is
 * drawn.
 */
@Composable
private fun ListItemBelberoPreviewLogout() {
    PreviewWrapper {
        BasicListBelbero(
            header = "Header",
            items =
                listOf(
                    ListItemState.Default(
                        header = "Logout",
                        description = "Logout description",
                        leadingIcon = Icon.Resource(R.drawable.ic_belbero_logo),
                    ),
                ),
        )
    }
}

@Composable
fun LazyListBelbero(
    modifier: Modifier = Modifier,
    header: String? = null,
    items: List<ListItemState>,
    onItemClick: (ListItemState) -> Unit = {},
) {
    LazyColumn(modifier.fillMaxWidth()) {
        // The header is emitted as its own lazy item, so it scrolls away with the rows; a null
        // header adds no item.
        header?.let {
            item {
                ListHeaderBelbero(header = it)
            }
        }
        // One lazy slot per entry, composed only when it comes near the viewport.
        items(items) {
            // The caller's modifier is applied to the LazyColumn only, not to each item.
            ListItemBelbero(Modifier, it, onItemClick)
        }
    }
}

/**
 * Composes every item at once. For long lists, LazyListBelbero composes only the visible rows.
 */
@Composable
fun BasicListBelbero(
    modifier: Modifier = Modifier,
    header: String? = null,
    items: List<ListItemState>,
    onItemClick: (ListItemState) -> Unit = {},
) {
    Column(modifier.fillMaxWidth()) {
        header?.let { ListHeaderBelbero(header = it) }
        // The caller's modifier is applied to the Column only, not to each item.
        items.forEach { ListItemBelbero(Modifier, it, onItemClick) }
    }
}

@Composable
fun CardListBelbero(
    modifier: Modifier = Modifier,
    header: String? = null,
    items: List<ListItemState.Default>,
    onItemClick: (ListItemState) -> Unit = {},
) {
    Column(modifier.fillMaxWidth()) {
        header?.let { ListHeaderBelbero(header = it) }
        // Each item's leadingIcon must be an Icon.Resource, because it is cast to get its res; a
        // null or any other Icon kind makes the cast throw.
        items.forEachIndexed { index, item ->
            CardBelbero(
                Modifier,
                (item.leadingIcon as Icon.Resource).res,
                header = item.header,
                description = item.description,
                onClick = { onItemClick(item) },
            )
            // Spacing goes only between cards: with 3 items, indices 0 and 1 get a Spacer8 after
            // them and index 2 does not, so the last card has no gap below it.
            if (index < items.size - 1) Spacer8()
        }
    }
}

@Composable
internal fun ListHeaderBelbero(
    modifier: Modifier = Modifier,
    header: String,
) {
    // Uses the same listPadding as the rows, so the header text lines up with the item content
    // below it.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(listPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = header,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleLarge,
        )
    }
}

@Composable
internal fun ListItemBelbero(
    modifier: Modifier = Modifier,
    item: ListItemState,
    onItemClick: (ListItemState) -> Unit = {},
) {
    // Only Default rows use the caller's modifier. Checkable and Switchable rows wrap their
    // control in a plain ListItemWrapper and route the tap through the control's own callback. A
    // Default row passes null to clickable instead of a lambda when isClickable is false.
    when (item) {
        is ListItemState.Checkable ->
            ListItemWrapper {
                // listPadding is handed to the checkbox itself, because this branch has no
                // ItemContent padding around it.
                CheckboxBelbero(
                    item.checked,
                    item.isWarning,
                    item.header,
                    listPadding,
                    onClick = { onItemClick(item) },
                )
            }

        is ListItemState.Default ->
            ListItemWrapper(modifier = modifier.clickable(if (item.isClickable) ({ onItemClick(item) }) else null)) {
                ItemContent(
                    modifier = Modifier.padding(listPadding),
                    leadingIcon = item.leadingIcon,
                    trailingIcon = item.trailingIcon,
                    header = item.header,
                    description = item.description,
                )
            }
        is ListItemState.Switchable ->
            ListItemWrapper {
                // Toggling the switch reports the item through onItemClick; the new checked value
                // is not passed back, so the caller must update the item's state.
                SwitchBelbero(
                    item.checked,
                    item.header,
                    listPadding,
                    onCheck = { onItemClick(item) },
                )
            }
    }
}

@Composable
private fun ListItemWrapper(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The divider is placed after the content, so every row, including the last one in a list,
    // ends with a divider.
    Column(
        modifier = modifier,
    ) {
        content()
        DividerBelbero()
    }
}

@Composable
private fun ItemContent(
    modifier: Modifier = Modifier,
    leadingIcon: Icon? = null,
    trailingIcon: Icon? = null,
    header: String,
    description: String? = null,
) {
    Row(
        modifier =
            modifier.semantics(mergeDescendants = false) {
                // With header "Logout" and a null description this yields "Logout, " with the
                // separator left in place; a description of "Sign out" gives "Logout, Sign out".
                contentDescription = header + ", " + (description ?: "")
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon comes before its spacer, so the gap sits between the icon and the text column.
        leadingIcon?.let {
            LeadingImage(it)
            ImageSpace()
        }

        // weight(1f) gives the text column all the width left over after the icons. Long text
        // therefore wraps instead of pushing the trailing icon off the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            // clearAndSetSemantics with an empty block removes this text from accessibility,
            // leaving the Row's combined description as the only one read.
            Text(
                header,
                modifier = Modifier.wrapContentHeight().clearAndSetSemantics {},
                style = MaterialTheme.typography.bodyLarge,
            )
            // The Spacer4 gap is added even when there is no description, so a header-only row
            // still has that space under the header.
            Spacer4()
            // Both null and "" skip the second Text.
            if (!description.isNullOrEmpty()) {
                Text(
                    description,
                    modifier = Modifier.wrapContentHeight().clearAndSetSemantics {},
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }

        // Here the spacer comes first, so the gap again falls between the text and the icon.
        trailingIcon?.let {
            ImageSpace()
            TrailingImage(it)
        }
    }
}

@Composable
private fun LeadingImage(icon: Icon) {
    // The content description is null because the enclosing Row already describes the item. The
    // width is capped at dimens.extraHuge rather than fixed.
    Image(
        painter = painter(icon),
        contentDescription = null,
        modifier =
            Modifier
                .widthIn(max = dimens.extraHuge)
                .padding(horizontal = 0.dp, vertical = dimens.small)
                .wrapContentHeight(),
    )
}

@Composable
private fun TrailingImage(icon: Icon) {
    // Drawn at a fixed square size of dimens.xxxLarge. It is tinted with onSurfaceVariant, so the
    // drawable takes the theme's color instead of its own.
    Image(
        painter = painter(icon),
        contentDescription = null,
        modifier =
            Modifier
                .width(dimens.xxxLarge)
                .height(dimens.xxxLarge),
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurfaceVariant),
    )
}

/**
 * One shared gap size is used on both sides of the text column, so leading and trailing icons sit
 * the same distance from the text.
 */
@Composable
private fun ImageSpace() = Spacer16()
