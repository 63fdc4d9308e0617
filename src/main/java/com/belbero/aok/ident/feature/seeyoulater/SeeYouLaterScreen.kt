/*
 * Shows a static screen with a decorative image, a title, body text, a link and a full-width
 * button, laid out top-down in a padded column with a width cap. The screen keeps no state of its
 * own. Both user actions go back to the caller: the link fires onRestTAKClick and the button fires
 * onLoginClick.
 */
package com.belbero.aok.ident.feature.seeyoulater

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belbero.aok.ident.R
import com.belbero.aok.ident.ui.util.ScrollableColumnModifier
import com.belbero.aok.ident.ui.util.BelberoPreview
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.actions.LinkBelbero
import com.belbero.waas.ui.compose.components.info.HeaderType
import com.belbero.waas.ui.compose.components.info.HeaderBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.components.utility.Spacer48
import com.belbero.waas.ui.compose.components.utility.defineRequiredSizeInMaxWidth

@Composable
internal fun SeeYouLaterScreen(
    onLoginClick: () -> Unit,
    onRestTAKClick: () -> Unit
) {

    // Padding comes before requiredSizeIn, so the 24 dp inset sits outside the width-capped
    // content.
    Column(
        modifier = ScrollableColumnModifier()
            .padding(24.dp)
            .requiredSizeIn(maxWidth = defineRequiredSizeInMaxWidth()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        Spacer16()

        // A null contentDescription marks the image as decorative, so accessibility services skip
        // it.
        Image(
            painter = painterResource(R.drawable.img_see_you_later),
            contentDescription = null
        )

        HeaderBelbero(
            stringResource(R.string.see_you_later_title),
            Modifier.fillMaxWidth(),
            type = HeaderType.MARGIN_TOP_MEDIUM
        )

        Text(stringResource(R.string.see_you_later_body))

        Spacer16()
        LinkBelbero(stringResource(R.string.see_you_later_reset_tak), onClick = onRestTAKClick)

        Spacer48()
        // The weighted spacer takes whatever height the column has left and pushes the button to
        // the bottom. Spacer48 above it keeps a fixed gap even when no height is left.
        Spacer(modifier = Modifier.weight(1f))

        FilledButtonBelbero(
            stringResource(R.string.see_you_later_cta),
            Modifier.fillMaxWidth(),
            onClick = onLoginClick
        )
    }
}

/**
 * Renders the screen inside BelberoPreview with no-op callbacks, so it can be shown in the design
 * view without navigation.
 */
@Preview
@Composable
internal fun SeeYouLaterScreenPreview() {
    BelberoPreview {
        SeeYouLaterScreen(
            onLoginClick = {},
            onRestTAKClick = {}
        )
    }
}
