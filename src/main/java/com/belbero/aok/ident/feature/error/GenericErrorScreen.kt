/*
 * Draws a generic error page with an image, a title, a full-width message and a full-width close
 * button, stacked in a start-aligned column with fixed spacers between them. The only input is
 * onOkClick, which the close button calls directly, and the screen keeps no state of its own. A
 * private preview renders it inside BelberoPreview with an empty callback.
 */
package com.belbero.aok.ident.feature.error

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview

import com.belbero.aok.ident.R
import com.belbero.aok.ident.ui.util.ScrollableColumnModifier
import com.belbero.aok.ident.ui.util.BelberoPreview
import com.belbero.waas.ui.compose.components.actions.OutlinedButtonBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer24
import com.belbero.waas.ui.compose.components.utility.Spacer40
import com.belbero.waas.ui.compose.components.utility.Spacer48
import com.belbero.waas.ui.compose.components.utility.defineRequiredSizeInMaxWidth

@Composable
internal fun GenericErrorScreen(
    onOkClick: () -> Unit,
) {
    // Padding comes before requiredSizeIn, so the maximum width from defineRequiredSizeInMaxWidth
    // caps the area inside the horizontal padding rather than the padded whole.
    Column(
        modifier = ScrollableColumnModifier()
            .padding(horizontal = dimensionResource(id = R.dimen.message_error_padding))
            .requiredSizeIn(maxWidth = defineRequiredSizeInMaxWidth()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer40() // 40

        // A null contentDescription makes accessibility services treat the image as decorative.
        Image(
            painter = painterResource(id = R.drawable.img_error),
            contentDescription = null
        )

        Spacer24() // 24

        Text(
            text = stringResource(id = R.string.message_error_title),
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.W600
        )

        Spacer24() // 24

        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.message_error_text),
            style = MaterialTheme.typography.bodyLarge
        )

        Spacer48() // 48
        // When the column's height is bounded, this weighted spacer takes up any leftover height
        // and pushes the button to the bottom; if there is no spare height, the 48 spacer above
        // still keeps a minimum gap.
        Spacer(Modifier.weight(1f))

        OutlinedButtonBelbero(
            text = stringResource(id = R.string.message_error_close),
            modifier = Modifier.fillMaxWidth(),
            onClick = onOkClick,
        )

        Spacer24() // 24
    }
}

@Preview
@Composable
private fun ErrorScreenPreview() {
    BelberoPreview {
        GenericErrorScreen(
            onOkClick = {}
        )
    }
}
