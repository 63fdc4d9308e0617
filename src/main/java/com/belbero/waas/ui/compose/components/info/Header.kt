/*
 * Draws a heading in the theme's large title style, with padding chosen by a HeaderType and an
 * accessibility label that replaces the heading's own semantics. The label is the heading text
 * followed by a localized component name, so screen readers hear what kind of element it is. The
 * preview stacks three variants, one with a long wrapping headline.
 */
package com.belbero.waas.ui.compose.components.info

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.belbero.waas.ui.R
import com.belbero.waas.ui.compose.common.PreviewWrapper

@Composable
fun HeaderBelbero(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.primary,
    type: HeaderType = HeaderType.MARGIN_TOP_NONE,
) {
    // This is resolved here because stringResource is composable and cannot be called inside the
    // semantics lambda below.
    val headerComponentName = stringResource(id = R.string.header_component_name)
    Text(
        color = color,
        text = text,
        modifier = modifier
            .padding(
                start = type.paddingStart,
                top = type.paddingTop,
                end = type.paddingEnd,
                bottom = type.paddingBottom,
            )
            .clearAndSetSemantics {
                contentDescription = "$text, ${headerComponentName}"
            },
        textAlign = TextAlign.Start,
        style = MaterialTheme.typography.titleLarge,
    )
}

@Preview
@Composable
private fun HeaderPreview() {
    PreviewWrapper {
        HeaderBelbero(
            text = "Headline Headline Headline Headline Headline Headline",
            modifier = Modifier.fillMaxWidth(),
            type = HeaderType.MARGIN_TOP_LARGE,
        )

        HeaderBelbero(
            text = "Headline",
            modifier = Modifier.fillMaxWidth(),
            type = HeaderType.MARGIN_TOP_NONE,
        )

        HeaderBelbero(
            text = "Headline",
            modifier = Modifier.fillMaxWidth(),
            type = HeaderType.MARGIN_TOP_MEDIUM,
        )
    }
}
