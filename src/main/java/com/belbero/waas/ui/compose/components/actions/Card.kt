/*
 * Wraps Material 3 cards in three styles that share one inner layout: a filled card with an extra
 * tinted shadow, an outlined card, and an elevated card. Each public function applies the caller's
 * modifier, fits the card's height to its content, marks it as a button for accessibility, and
 * forwards its image and text arguments unchanged to CardContent inside a padded box. CardContent
 * lays out an optional circular leading image, a title and body text column, and an optional
 * trailing image in one row. The private previews render each style twice, with a short
 * description and with a long one.
 */
package com.belbero.waas.ui.compose.components.actions

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.belbero.waas.ui.compose.common.PreviewWrapper
import com.belbero.waas.ui.compose.components.utility.Spacer4
import com.belbero.waas.ui.compose.components.utility.Spacer8
import com.belbero.waas.ui.compose.components.utility.cardPadding
import com.belbero.waas.ui.compose.theme.dimens

// Card Types
@Preview(showBackground = false)
@Composable
private fun CardBelberoPreview() {
    PreviewWrapper {
        CardBelbero(
            header = "This is card",
            description = "description",
            onClick = {}
        )
    }
}

/**
 * The long-text previews leave out onClick, so the default no-op lambda is used. Because Text
 * wraps by default and the card wraps its height, the long description should grow the card onto
 * several lines rather than being cut off.
 */
@Preview(showBackground = false, name = "Large Text")
@Composable
private fun CardBelberoPreviewLargeText() {
    PreviewWrapper {
        CardBelbero(
            header = "This is card",
            description =
                "This is description but very long text to show how the card acts with large text size. It might be truncated or overflow depending on the layout.",
        )
    }
}

@Preview(showBackground = false)
@Composable
private fun OutlinedCardBelberoPreview() {
    PreviewWrapper {
        OutlinedCardBelbero(
            header = "This is card",
            description = "description",
            onClick = {}
        )
    }
}

@Preview(showBackground = false, name = "Large Text")
@Composable
private fun OutlinedCardBelberoPreviewLargeText() {
    PreviewWrapper {
        OutlinedCardBelbero(
            header = "This is card",
            description =
                "This is description but very long text to show how the card acts with large text size. It might be truncated or overflow depending on the layout.",
        )
    }
}

@Preview(showBackground = false)
@Composable
private fun ElevatedCardBelberoPreview() {
    PreviewWrapper {
        ElevatedCardBelbero(
            header = "This is card",
            description = "description",
            onClick = {}
        )
    }
}

@Preview(showBackground = false, name = "Large Text")
@Composable
private fun ElevatedCardBelberoPreviewLargeText() {
    PreviewWrapper {
        ElevatedCardBelbero(
            header = "This is card",
            description =
                "This is description but very long text to show how the card acts with large text size. It might be truncated or overflow depending on the layout.",
        )
    }
}

/**
 * Filled variant. The caller's modifier comes first in the chain, so any padding or size it sets
 * applies outside the shadow. The shadow uses dimens.small elevation with an onSurface spot
 * colour, on top of the card's own drawing, and the container uses the theme's surface colour.
 */
@Composable
fun CardBelbero(
    modifier: Modifier = Modifier,
    @DrawableRes imageRes: Int = 0,
    @DrawableRes trailingImageRes: Int? = null,
    header: String? = null,
    description: String? = null,
    onClick: () -> Unit = {},
) {
    Card(
        onClick = onClick,
        modifier =
            modifier
                .wrapContentHeight()
                .shadow(
                    elevation = dimens.small,
                    spotColor = MaterialTheme.colorScheme.onSurface,
                ).semantics {
                    // The role is set explicitly, so accessibility services announce the card as a
                    // button even when onClick is left as the default no-op.
                    role = Role.Button
                },
        shape = MaterialTheme.shapes.medium,
        colors =
            CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surface,
            ),
        content = {
            Box(
                modifier =
                    Modifier.cardPadding(),
                contentAlignment = Alignment.TopStart,
            ) {
                // All three variants place the same four arguments in a cardPadding box aligned to
                // the top start, so they differ only in card type, colours and shadow.
                CardContent(imageRes, trailingImageRes, header, description)
            }
        },
    )
}

/**
 * Outlined variant. It has no extra shadow and uses the theme's background colour rather than
 * surface for its container.
 */
@Composable
fun OutlinedCardBelbero(
    modifier: Modifier = Modifier,
    @DrawableRes imageRes: Int = 0,
    @DrawableRes trailingImageRes: Int? = null,
    header: String? = null,
    description: String? = null,
    onClick: () -> Unit = {},
) {
    OutlinedCard(
        onClick = onClick,
        modifier =
            modifier
                .wrapContentHeight()
                .semantics {
                    role = Role.Button
                },
        shape = MaterialTheme.shapes.medium,
        colors =
            CardDefaults.outlinedCardColors(
                containerColor = MaterialTheme.colorScheme.background,
            ),
        content = {
            Box(
                modifier =
                    Modifier.cardPadding(),
                contentAlignment = Alignment.TopStart,
            ) {
                CardContent(imageRes, trailingImageRes, header, description)
            }
        },
    )
}

/**
 * Elevated variant. It keeps ElevatedCard's default colours and elevation and adds no shadow of
 * its own.
 */
@Composable
fun ElevatedCardBelbero(
    modifier: Modifier = Modifier,
    @DrawableRes imageRes: Int = 0,
    @DrawableRes trailingImageRes: Int? = null,
    header: String? = null,
    description: String? = null,
    onClick: () -> Unit = {},
) {
    ElevatedCard(
        onClick = onClick,
        modifier =
            modifier
                .wrapContentHeight()
                .semantics {
                    role = Role.Button
                },
        shape = MaterialTheme.shapes.medium,
        content = {
            Box(
                modifier =
                    Modifier.cardPadding(),
                contentAlignment = Alignment.TopStart,
            ) {
                CardContent(imageRes, trailingImageRes, header, description)
            }
        },
    )
}

/**
 * Builds the row that all three cards show. The text column has weight 1f, so it is measured after
 * the unweighted images and takes whatever width is left over. This keeps a trailing image against
 * the end edge however short the text is.
 */
@Composable
internal fun CardContent(
    @DrawableRes imageRes: Int = 0,
    @DrawableRes trailingImageRes: Int? = null,
    header: String? = null,
    description: String? = null,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The leading image is drawn only when imageRes names a drawable; the default of zero
        // leaves it out. The image is cropped to fill the square before it is clipped to a
        // circle.
        if (imageRes != 0) {
            Image(
                painter = painterResource(imageRes),
                contentDescription = null,
                modifier =
                    Modifier
                        .width(dimens.xxHuge)
                        .height(dimens.xxHuge)
                        .clip(CircleShape),
                contentScale = ContentScale.Crop,
            )
            // The gap is inside the same branch, so a card without a leading image has no empty
            // space before its text.
            ImageSpace()
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null header or description becomes an empty string, so both Text elements and the
            // Spacer4 between them are still laid out rather than dropped.
            Text(
                text = header ?: "",
                modifier =
                    Modifier
                        .wrapContentHeight(),
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer4()
            Text(
                text = description ?: "",
                modifier =
                    Modifier
                        .wrapContentHeight(),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // The trailing image is drawn whenever trailingImageRes is non-null. It gets a fixed 80.dp
        // width and a height of dimens.xxHuge. No contentScale is given, so Image's default Fit
        // scaling applies, and it is not clipped.
        if (trailingImageRes != null) {
            Image(
                painter = painterResource(trailingImageRes),
                contentDescription = null,
                modifier =
                    Modifier
                        .width(80.dp)
                        .height(dimens.xxHuge)
                        .fillMaxHeight(),
            )
        }
    }
}

/**
 * Supplies the gap between the leading image and the text column by delegating to Spacer8.
 */
@Composable
private fun ImageSpace() {
    Spacer8()
}
