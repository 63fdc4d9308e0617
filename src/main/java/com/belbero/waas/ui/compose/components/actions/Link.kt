package com.belbero.waas.ui.compose.components.actions

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.TextUnit
import com.belbero.waas.ui.R
import com.belbero.waas.ui.compose.common.PreviewWrapper
import com.belbero.waas.ui.compose.components.utility.linkButtonTextColor
import com.belbero.waas.ui.compose.components.utility.underlineText

/**
 * Inline content ID used for rendering the external URL icon.
 *
 * Used within [AnnotatedString] spans to reference an inline icon content.
 */
const val EXTERNAL_URL_ICON_ID = "externalUrlIcon"

/**
 * A link-styled text button.
 *
 * Displays [label] as underlined link text with an optional external URL arrow icon.
 * The accessibility description is built from the label, the link role and the link action.
 *
 * ---
 *
 * Example Usage
 *
 * Basic link:
 * ```
 * LinkBelbero(
 *     label = "Forgot password",
 *     size = LinkSize.LARGE,
 *     onClick = { ... }
 * )
 * ```
 *
 * Disabled link:
 * ```
 * LinkBelbero(
 *     label = "Create account",
 *     isEnabled = false,
 *     onClick = { }
 * )
 * ```
 *
 * ---
 *
 * @see LinkSize Defines standardized font sizes.
 * @see InlineLinkBelbero Composable for inline links inside text.
 *
 * @param label The visible label of the link.
 * @param modifier Optional [Modifier] applied to the link container.
 * @param isEnabled If true, the link is interactive and clickable.
 * @param size Defines the typography size of the link text ([LinkSize]).
 * @param isVisited If true, the link uses the visited link color.
 * @param isCompact If true, no content padding is applied.
 * If false, the default text button content padding is used.
 * @param isExternalUrl If true, displays a small external URL icon next to the link text
 * to indicate it opens an external URL.
 * @param onClick Lambda executed when the link is clicked.
 */

@Composable
fun LinkBelbero(
    label: String,
    modifier: Modifier = Modifier,
    isEnabled: Boolean = true,
    size: LinkSize = LinkSize.LARGE,
    isVisited: Boolean = false,
    isCompact: Boolean = true,
    isExternalUrl: Boolean = true,
    onClick: () -> Unit
) {
    // Its contentColor is also passed as the arrow icon tint, so the arrow uses the same link text
    // color.
    val textColors = linkButtonTextColor(isVisited)

    val role = stringResource(R.string.link_role)
    val action = if (isExternalUrl) {
        stringResource(R.string.link_action_external)
    } else {
        stringResource(R.string.link_action)
    }

    // For example, a label "Forgot password" is announced as "Forgot password, " followed by the
    // link role and then the external or internal action string.
    val contentDescription = "$label, $role, $action"

    val shape = MaterialTheme.shapes.extraSmall
    val contentPadding = if (isCompact) {
        PaddingValues()
    } else {
        ButtonDefaults.TextButtonContentPadding
    }

    TextButton(
        modifier = modifier.clearAndSetSemantics {
            this.contentDescription = contentDescription
            if (isEnabled) this.onClick { onClick(); true }
        },
        onClick = onClick,
        enabled = isEnabled,
        shape = shape,
        colors = textColors,
        contentPadding = contentPadding,
    ) {
        // This when is exhaustive over LinkSize, so adding a size constant requires a branch here.
        val style = when (size) {
            LinkSize.LARGE -> MaterialTheme.typography.bodyLarge
            LinkSize.MEDIUM -> MaterialTheme.typography.bodyMedium
        }
        Text(
            text = buildAnnotatedString {
                append(text = underlineText(label))
                if (isExternalUrl) {
                    // The space keeps the arrow from touching the last letter of the label.
                    append(" ")
                    // This placeholder renders only because inlineContent below has an entry under
                    // the same EXTERNAL_URL_ICON_ID key; if the keys differ, the icon leaves an
                    // empty or missing slot.
                    appendInlineContent(EXTERNAL_URL_ICON_ID)
                }
            },
            inlineContent = inlineLinkArrowContent(
                fontSize = style.fontSize,
                inlineLinkContentColor = textColors.contentColor,
            ),
            style = style,
        )
    }
}

/**
 * An inline text element for text containing link annotations.
 *
 * Interaction is provided by the [LinkAnnotation]s inside [text]. An external URL
 * arrow icon referenced by [EXTERNAL_URL_ICON_ID] is rendered inline.
 *
 * ---
 *
 * Example Usage
 *
 * Inline link with click handler:
 * ```
 * val annotated = buildAnnotatedString {
 *     append("Already a member? ")
 *     withLink(LinkAnnotation.Clickable(tag = "login", linkInteractionListener = { onLoginClick() })) {
 *         append("login")
 *     }
 * }
 *
 * InlineLinkBelbero(
 *     text = annotated,
 *     fontSize = 14.sp
 * )
 * ```
 *
 * ---
 *
 * @param text Annotated [AnnotatedString] containing text and inline link annotations.
 * @param modifier Optional [Modifier] applied to the container.
 * @param style The [TextStyle] for base text. Defaults to `Body Medium`.
 * @param fontSize The size of the inline arrow icon. Defaults to the `Body Medium` font size.
 * @param color The tint of the inline arrow icon. Defaults to the theme's primary color.
 *
 *
 * See also:
 * [TextLinkStyles] — defines linked text styling
 * [InlineTextContent] — used to add inline arrow icons
 */
@Composable
fun InlineLinkBelbero(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.bodyMedium,
    fontSize: TextUnit = MaterialTheme.typography.bodyMedium.fontSize,
    color: Color = MaterialTheme.colorScheme.primary,
) {
    // The arrow appears only if text contains a placeholder for EXTERNAL_URL_ICON_ID, as
    // inLineLink adds. Clicks are handled entirely by the LinkAnnotations inside text.
    Text(
        text = text,
        inlineContent = inlineLinkArrowContent(
            fontSize = fontSize,
            inlineLinkContentColor = color,
        ),
        style = style,
        modifier = modifier,
    )
}

/**
 * Creates an [AnnotatedString] with an inline external link followed by an
 * external URL icon.
 *
 * The visible text is underlined and annotated with a [LinkAnnotation.Url] created by
 * [createLink]. The icon is appended using [appendInlineContent] with
 * [EXTERNAL_URL_ICON_ID], which has to be provided as inline content when rendering,
 * e.g. by [InlineLinkBelbero].
 *
 * ---
 *
 * Example usage:
 * ```
 * InlineLinkBelbero(
 *     text = inLineLink(
 *         linkAddress = "https://example.example/terms",
 *         linkText = "Terms of payment",
 *     )
 * )
 * ```
 *
 * @param linkAddress The destination URL to navigate to.
 * @param linkText A user-visible string describing the link destination.
 * @param inLineLinkColor The color applied to the link. Defaults to the theme's primary color.
 *
 * @return An [AnnotatedString] with the link and inline icon placeholder.
 */

@Composable
fun inLineLink(
    linkAddress: String,
    linkText: String,
    inLineLinkColor: Color = MaterialTheme.colorScheme.primary
): AnnotatedString {
    return buildAnnotatedString {
        withLink(createLink(linkAddress, inLineLinkColor)) {
            // The underline comes from underlineText here, because the Url annotation from
            // createLink styles only the color.
            append(underlineText(linkText))
        }
        // The space and icon are appended after withLink closes, so the link annotation and its
        // color cover only linkText.
        append(" ")
        appendInlineContent(EXTERNAL_URL_ICON_ID)
    }
}

/**
 * Creates a [LinkAnnotation.Url] whose text is styled with [linkColor].
 *
 * The resulting annotation is typically used with [withLink]
 * within a [buildAnnotatedString] block to tag portions of text as clickable URLs.
 *
 * @param linkAddress The URL to annotate.
 * @param linkColor The color of the link text.
 *
 * @return A [LinkAnnotation.Url] with the color style applied.
 */
private fun createLink(linkAddress: String, linkColor: Color): LinkAnnotation.Url {
    // Only the color is set here; callers add any underline to the text themselves.
    return LinkAnnotation.Url(
        linkAddress,
        styles = TextLinkStyles(
            style = SpanStyle(
                color = linkColor,
            ),
        ),
    )
}

/**
 * Creates an [AnnotatedString] with a clickable inline link.
 *
 * ---
 *
 * Example usage:
 * ```
 * val annotated = inLineClickable(
 *     linkText = "Terms and Conditions.",
 *     linkColor = Color.Blue,
 *     onLinkClick = { ... }
 * )
 *
 * Text(text = annotated)
 * ```
 *
 * @param linkText The clickable text.
 * @param linkColor The color of the link text. Defaults to [MaterialTheme.colorScheme.primary].
 * @param onLinkClick The callback to invoke when the link is clicked.
 *
 * @return An [AnnotatedString] with a styled, clickable link.
 */
@Composable
fun inLineClickable(
    linkText: String,
    linkColor: Color = MaterialTheme.colorScheme.primary,
    onLinkClick: (() -> Unit)? = null,
): AnnotatedString {
    return buildAnnotatedString {
        withLink(createClickableLink(linkText, linkColor, onLinkClick)) {
            // linkText is not run through underlineText; the underline comes from the Clickable
            // annotation style instead.
            append(linkText)
        }
    }
}

/**
 * Creates a [LinkAnnotation.Clickable] with custom color and underline styling.
 *
 * @param linkText The tag of the annotation.
 * @param linkColor The color of the link text.
 * @param onLinkClick The callback to invoke when the link is clicked.
 *
 * @return A [LinkAnnotation.Clickable] that can be used within `withLink()`.
 */
private fun createClickableLink(
    linkText: String,
    linkColor: Color,
    onLinkClick: (() -> Unit)?,
): LinkAnnotation.Clickable {
    // A null onLinkClick still produces a styled link, and clicking it does nothing.
    val linkInteractionListener = LinkInteractionListener { onLinkClick?.invoke() }
    return LinkAnnotation.Clickable(
        tag = linkText,
        styles = TextLinkStyles(
            style = SpanStyle(
                color = linkColor,
                textDecoration = TextDecoration.Underline,
            ),
        ),
        linkInteractionListener = linkInteractionListener,
    )
}

/**
 * Inline content map providing the external URL arrow icon for [EXTERNAL_URL_ICON_ID],
 * sized to [fontSize] and tinted with [inlineLinkContentColor].
 */
@Composable
private fun inlineLinkArrowContent(
    fontSize: TextUnit,
    inlineLinkContentColor: Color,
): Map<String, InlineTextContent> {
    return mapOf(
        Pair(
            EXTERNAL_URL_ICON_ID,
            InlineTextContent(
                Placeholder(
                    width = fontSize,
                    height = fontSize,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
                ),
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_link_arrow),
                    contentDescription = null,
                    tint = inlineLinkContentColor,
                )
            },
        ),
    )
}

@Composable
private fun LinkPreview() = PreviewWrapper {
    LinkBelbero(
        label = "Link",
        onClick = {},
    )
}
