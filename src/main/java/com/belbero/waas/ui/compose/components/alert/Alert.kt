/*
 * Draws full-width alert banners styled by an AlertType, which supplies the background, icon, icon
 * tint, text colour and a state-description string resource. Each composable builds a row with a
 * rounded background, then the icon, an 8 spacer and the message. The row alone carries the
 * accessibility data: an assertive live region, the type's label as state description and the
 * message as content description. The icon has no description and the text's semantics are
 * cleared, so the message is not exposed a second time. The overloads take a plain string, a
 * string with a link beneath it, or an AnnotatedString.
 */
package com.belbero.waas.ui.compose.components.alert

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.belbero.waas.ui.compose.common.PreviewWrapper
import com.belbero.waas.ui.compose.components.actions.LinkSize
import com.belbero.waas.ui.compose.components.actions.LinkBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer8
import com.belbero.waas.ui.compose.theme.dimens
import com.belbero.waas.utils.compose.testTagAndId

/**
 * Test tag prefixes, each joined with "_" and the lowercased AlertType name.
 */
private const val alertIconId = "alert_icon"
private const val alertTitleId = "alert_title"
private const val alertBelberoId = "alert_belbero"

/**
 * The default textStyle is read from the theme when the component is composed. Padding is uneven
 * on purpose: extraLarge at the start, xxxLarge at the top and end, and xxLarge at the bottom.
 */
@Composable
fun AlertBelbero(
  text: String,
  modifier: Modifier = Modifier,
  alertType: AlertType = AlertType.INFO,
  textStyle: TextStyle = MaterialTheme.typography.bodyMedium,
) {
  // Holds the resolved, localized label of the alert type, not a string form of the type. It is
  // read once per composition and captured by the semantics block below.
  val toString = stringResource(alertType.stateDescription())
  // Test tag suffix, e.g. AlertType.WARNING gives "alert_belbero_warning" and "alert_icon_warning",
  // so each type has its own tags.
  val toLowerCase = alertType.name.lowercase()

  Row(
    modifier = modifier
      .background(
        color = alertType.backgroundColor(),
        shape = RoundedCornerShape(dimens.extraLarge)
      )
      .semantics(
        mergeDescendants = false
      ) {
        // With an assertive live region, screen readers announce a change to this node at once, so
        // a new message replaces any speech in progress.
        liveRegion = LiveRegionMode.Assertive
        stateDescription = toString
        // mergeDescendants is false and the children give no text of their own, so this content
        // description is the only place the message is read.
        contentDescription = text
      }
      .fillMaxWidth()
      .padding(
        start = dimens.extraLarge,
        top = dimens.xxxLarge,
        end = dimens.xxxLarge,
        bottom = dimens.xxLarge
      )
      .testTagAndId("${alertBelberoId}_$toLowerCase"),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
  ) {
    // A null description keeps the icon silent. The alert's kind reaches accessibility services
    // only through stateDescription.
    Icon(
      imageVector = alertType.icon(),
      contentDescription = null,
      modifier = Modifier.testTagAndId("${alertIconId}_$toLowerCase"),
      tint = alertType.iconColor(),
    )
      Spacer8()
    // The empty clearAndSetSemantics block removes the text node from the accessibility tree, so
    // it is not read a second time after the row.
    Text(
      text = text,
      modifier = Modifier
        .clearAndSetSemantics { }
        .testTagAndId("${alertTitleId}_$toLowerCase"),
      color = alertType.textColor(),
      style = textStyle,
    )
  }
}

/**
 * Same layout and semantics as AlertBelbero, with a medium link stacked under the message and
 * xxxLarge bottom padding. linkText follows modifier, which has a default, so callers normally
 * pass it by name. The title tag sits on the Column, so it covers both the message and the link.
 */
@Composable
fun AlertWithLinkBelbero(
  text: String,
  modifier: Modifier = Modifier,
  linkText: String,
  onLinkClick: () -> Unit,
  alertType: AlertType = AlertType.INFO,
  textStyle: TextStyle = MaterialTheme.typography.bodyMedium,
) {
  val toString = stringResource(alertType.stateDescription())
  val toLowerCase = alertType.name.lowercase()

  Row(
    modifier = modifier
      .background(
        color = alertType.backgroundColor(),
        shape = RoundedCornerShape(dimens.extraLarge)
      )
      .semantics(
        mergeDescendants = false
      ) {
        liveRegion = LiveRegionMode.Assertive
        stateDescription = toString
        contentDescription = text
      }
      .fillMaxWidth()
      .padding(
        start = dimens.extraLarge,
        top = dimens.xxxLarge,
        end = dimens.xxxLarge,
        bottom = dimens.xxxLarge
      )
      .testTagAndId("${alertBelberoId}_$toLowerCase"),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
  ) {
    Icon(
      imageVector = alertType.icon(),
      contentDescription = null,
      modifier = Modifier.testTagAndId("${alertIconId}_$toLowerCase"),
      tint = alertType.iconColor(),
    )
    Spacer8()
    // Text semantics are cleared so the message is read through the row's content description;
    // the link stays in the accessibility tree so it can be focused and activated.
    Column(
      modifier = Modifier
        .testTagAndId("${alertTitleId}_$toLowerCase"),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
    ) {
      Text(
        text = text,
        modifier = Modifier.clearAndSetSemantics { },
        color = alertType.textColor(),
        style = textStyle,
      )
      // onLinkClick is passed through unchanged. The link keeps its own semantics, unlike the text
      // above it.
      LinkBelbero(
        label = linkText,
        size = LinkSize.MEDIUM,
        onClick = onLinkClick
      )
    }
  }
}

/**
 * The content description uses annotatedString.text, the plain characters without spans or
 * annotations. This overload sets no test tags on the row, the icon or the text, so tests cannot
 * find it by the tags used above.
 */
@Composable
fun AlertBelbero(
  annotatedString: AnnotatedString,
  modifier: Modifier = Modifier,
  alertType: AlertType = AlertType.INFO,
  textStyle: TextStyle = MaterialTheme.typography.bodyMedium,
) {
  val toString = stringResource(alertType.stateDescription())

  Row(
    modifier = modifier
      .background(
        color = alertType.backgroundColor(),
        shape = RoundedCornerShape(dimens.extraLarge)
      )
      .semantics(
        mergeDescendants = false
      ) {
        liveRegion = LiveRegionMode.Assertive
        stateDescription = toString
        contentDescription = annotatedString.text
      }
      .fillMaxWidth()
      .padding(
        start = dimens.extraLarge,
        top = dimens.xxxLarge,
        end = dimens.xxxLarge,
        bottom = dimens.xxLarge
      ),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top
  ) {
    Icon(
      imageVector = alertType.icon(),
      contentDescription = null,
      tint = alertType.iconColor(),
    )
    Spacer8()
    Text(
      text = annotatedString,
      modifier = Modifier.clearAndSetSemantics { },
      color = alertType.textColor(),
      style = textStyle,
    )
  }
}

@Composable
@PreviewLightDark
private fun PreviewInDark() {
  PreviewWrapper {
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .padding(dimens.extraLarge),
      verticalArrangement = Arrangement.spacedBy(dimens.small),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      AlertBelbero(
        text = "Success!",
        alertType = AlertType.SUCCESS
      )
      AlertBelbero(
        text = "Info!",
        alertType = AlertType.INFO
      )
      AlertBelbero(
        text = "Warning!",
        alertType = AlertType.WARNING
      )
      AlertBelbero(
        text = "Error!",
        alertType = AlertType.ERROR
      )
      AlertWithLinkBelbero(
        text = "Informational text",
        linkText = "Link to get to something",
        alertType = AlertType.INFO,
        onLinkClick = {}
      )

      // buildAnnotatedString with a single append gives unstyled text. The description and the
      // visible text therefore match here.
      AlertBelbero(
        annotatedString = buildAnnotatedString { append("Failed action") },
        alertType = AlertType.ERROR
      )
    }
  }
}
