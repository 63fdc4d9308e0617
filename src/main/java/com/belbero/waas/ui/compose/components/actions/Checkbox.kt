/*
 * Draws a checkbox with a label, where an outer clickable box takes every tap and the inner
 * Material checkbox and text only display the state. The caller owns `checked` and must change it
 * from `onClick`; nothing here stores it. `CheckboxBelbero` builds the click target and its spoken
 * label, and `CheckboxItemBelbero` lays out the box, spacer and text. The `enabled` flag only
 * selects colours and the mandatory hint. It does not gate clicks. The previews render fixed
 * combinations of these flags.
 */
package com.belbero.waas.ui.compose.components.actions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

import com.belbero.waas.ui.R
import com.belbero.waas.ui.compose.common.PreviewWrapper
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.components.utility.checkboxColor
import com.belbero.waas.ui.compose.components.utility.checkboxHint
import com.belbero.waas.ui.compose.components.utility.checkboxTextColor
import com.belbero.waas.ui.compose.theme.dimens
import com.belbero.waas.utils.compose.testTagAndId

/**
 * Tags applied through `testTagAndId` so tests can find the outer click target, the checkbox and
 * its label separately.
 */
private const val checkBoxBelberoId = "checkbox_belbero"
private const val checkBoxId = "checkbox"
private const val checkBoxTitleId = "checkbox_title"


@Preview(showBackground = true)
@Composable
private fun CheckboxBelberoPreview() {
    PreviewWrapper {
        CheckboxBelbero(text = "checkbox")
    }
}

@Preview(showBackground = true)
@Composable
private fun CheckboxBelberoUncheckedPreview() {
    PreviewWrapper {
        CheckboxBelbero(
            text = "checkbox option",
            enabled = true,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun CheckboxBelberoWithTextPreview() {
    PreviewWrapper {
        CheckboxBelbero(
            text = "checkbox option",
            enabled = true,
            checked = true,
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun CheckboxBelberoUncheckedWithTextPreview() {
    PreviewWrapper {
        CheckboxBelbero(
            text = "checkbox option",
            enabled = false,
            checked = false,
        )
    }
}

/**
 * Only `checked` is given, so this preview uses the empty default text and `enabled = false`.
 */
@Preview(showBackground = true)
@Composable
private fun CheckboxBelberoWithTextErrorPreview() {
    PreviewWrapper {
        CheckboxBelbero(
            checked = true,
        )
    }
}

/**
 * The padding goes to the inner item inside the clickable box, so the padded area also reacts to
 * taps.
 */
@Composable
fun CheckboxBelbero(
    checked: Boolean = false,
    enabled: Boolean = false,
    text: String = "",
    padding: PaddingValues = PaddingValues(0.dp, 0.dp),
    onClick: () -> Unit = {},
) {
    Box(
        modifier = Modifier
            .clickable(
                enabled = true,
                onClickLabel = toggleText(!checked),
                onClick = onClick,
                role = null,
            )
            .testTagAndId(checkBoxBelberoId),
    ) {
        CheckboxItemBelbero(
            modifier = Modifier.padding(padding),
            checked = checked,
            text = text,
            enabled = enabled,
        )
    }
}

@Composable
private fun CheckboxItemBelbero(
    modifier: Modifier = Modifier,
    checked: Boolean = false,
    text: String = "",
    enabled: Boolean = false,
) {
    // The minimum height keeps the row at least `dimens.xxHuge` tall, and the content is centred
    // within that height.
    Box(
        modifier = modifier
            .heightIn(min = dimens.xxHuge),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier = Modifier
                .checkboxHint(isMandatory = !checked && enabled, text = text, checked = checked),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Accessibility is handled by the clickable parent, so the children expose no semantics
            Checkbox(
                checked = checked,
                onCheckedChange = null,
                colors = checkboxColor(enabled),
                modifier = Modifier
                    .clearAndSetSemantics { }
                    .testTagAndId(checkBoxId),
            )
            // Fixed gap between the checkbox and its label.
            DefaultSpace()
            Text(
                text = text,
                style = MaterialTheme.typography.bodyLarge.copy(
                    color = checkboxTextColor(enabled),
                ),
                modifier = Modifier
                    .wrapContentHeight()
                    .clearAndSetSemantics { }
                    .testTagAndId(checkBoxTitleId),
            )
        }
    }
}

@Composable
private fun DefaultSpace() {
    Spacer16()
}

/**
 * `select=true` gives the select string and `false` gives unselect. Both strings are read from
 * resources during composition.
 */
@Composable
private fun toggleText(select: Boolean) = if (select) stringResource(R.string.select) else stringResource(R.string.unselect)
