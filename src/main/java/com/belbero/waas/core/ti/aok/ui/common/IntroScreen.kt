/*
 * Builds a reusable identification intro screen from caller-supplied resources and callbacks, and
 * keeps no state of its own. The title, description and link arrive as resource ids and are
 * resolved here. The two list texts arrive as strings the caller has already resolved.
 * ColumnWithHeader frames everything: the scrolling body holds the description, a bold list
 * header, two icon-and-text rows and a help link, and the bottom area holds the continue and
 * cancel buttons. Each click is forwarded unchanged to the matching lambda.
 */
package com.belbero.waas.core.ti.aok.ui.common

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.actions.LinkBelbero
import com.belbero.waas.ui.compose.components.actions.OutlinedButtonBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer12
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.components.utility.Spacer24
import com.belbero.waas.ui.compose.theme.dimens

/**
 * Renders the screen inside AOKPreview with sample resources and empty callbacks. The list texts
 * go through stringResource here because IntroScreen takes them as plain strings, not as ids.
 */
@Composable
private fun Preview() {
    AOKPreview {
        IntroScreen(
            titleText = R.string.ident_intro_title,
            descriptionText = R.string.ident_story_intro_label_one,
            linkText = R.string.ident_intro_link_text,
            identIconOne = R.drawable.ic_ident_official_document,
            identTextOne = stringResource(R.string.ident_intro_text_one),
            identIconTwo = R.drawable.ic_ident_camera,
            identTextTwo = stringResource(R.string.ident_intro_text_two),
            linkExternal = true,
            onHelpClick = {},
            onCancelButtonClick = {},
            onContinueButtonClick = {}
        )
    }
}

@Composable
fun IntroScreen(
    @StringRes titleText: Int,
    @StringRes descriptionText: Int,
    @StringRes linkText: Int,
    linkExternal: Boolean,
    @DrawableRes identIconOne: Int,
    identTextOne: String,
    @DrawableRes identIconTwo: Int,
    identTextTwo: String,
    onHelpClick: () -> Unit,
    onContinueButtonClick: () -> Unit,
    onCancelButtonClick: () -> Unit,
) {

    // titleText is passed to ColumnWithHeader as an id, not resolved here. bodyContent and
    // bottomContent are slots. The bottom slot stacks a full-width continue button above a
    // full-width cancel button, 16 apart.
    ColumnWithHeader(
        headerText = titleText,
        bodyContent = {
            Text(text = stringResource(descriptionText))

            Spacer16()

            Text(
                text = stringResource(R.string.ident_intro_list_header),
                fontWeight = FontWeight.Bold
            )

            Spacer12()

            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Each row places an icon and its text side by side, centred vertically, so a text
                // that wraps to several lines stays centred against its icon.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null contentDescription marks the icon as decorative. widthIn only caps
                    // the width at dimens.extraHuge, so narrower drawables keep their own width.
                    // The small vertical padding sets a minimum row height around the icon.
                    Image(
                        painter = painterResource(identIconOne),
                        contentDescription = null,
                        modifier = Modifier
                            .widthIn(max = dimens.extraHuge)
                            .padding(vertical = dimens.small)
                            .wrapContentHeight(),
                    )

                    // This gap is a fixed 20.dp and not a dimens value. If it changes, it must
                    // also change in the second row to keep the texts aligned.
                    Spacer(modifier = Modifier.width(20.dp))

                    // The list item texts carry no semantics for accessibility services
                    Text(
                        text = identTextOne,
                        modifier = Modifier
                            .wrapContentHeight()
                            .clearAndSetSemantics { },
                        style = MaterialTheme.typography.bodyLarge
                    )
                }

                // Separates the two list rows. It sits outside the rows, so it does not affect
                // their vertical centring.
                Spacer16()

                // Mirrors the first row with the second icon and text. The two rows share no
                // helper, so any layout change must be made in both.
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(identIconTwo),
                        contentDescription = null,
                        modifier = Modifier
                            .widthIn(max = dimens.extraHuge)
                            .padding(vertical = dimens.small)
                            .wrapContentHeight()
                    )

                    Spacer(modifier = Modifier.width(20.dp))

                    // Like the first text, this text is cleared from semantics. Its icon also has
                    // no description, so neither list row offers anything to a screen reader.
                    Text(
                        text = identTextTwo,
                        modifier = Modifier
                            .wrapContentHeight()
                            .clearAndSetSemantics { },
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            }

            Spacer24()

            LinkBelbero(
                label = stringResource(linkText),
                isExternalUrl = linkExternal,
                onClick = onHelpClick,
            )
        },
        bottomContent = {
            FilledButtonBelbero(
                text = stringResource(R.string.ident_intro_button_continue),
                modifier = Modifier.fillMaxWidth(),
                onClick = onContinueButtonClick,
            )

            Spacer16()

            OutlinedButtonBelbero(
                text = stringResource(R.string.ident_intro_button_cancel),
                modifier = Modifier.fillMaxWidth(),
                onClick = onCancelButtonClick,
            )
        }
    )
}
