/*
 * Lays out the revocation screen: a warning alert, two description paragraphs, a sentence with two
 * inline links, and a full-width revoke button at the bottom. The composable keeps no state of its
 * own. Its four callbacks go straight to the close icon, the two links and the button, so all
 * behaviour lives with the caller. The description comes from a string array that must hold at
 * least seven entries, since indices 0 to 6 are read. With fewer entries, composition throws an
 * index-out-of-bounds exception.
 */
package com.belbero.waas.core.ti.aok.termsconditionsrevocation.main

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.tooling.preview.Preview

import com.belbero.waas.core.ti.aok.ui.common.AOKPreview
import com.belbero.waas.core.ti.aok.ui.common.ColumnWithHeader
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.actions.inLineClickable
import com.belbero.waas.ui.compose.components.alert.AlertBelbero
import com.belbero.waas.ui.compose.components.alert.AlertType
import com.belbero.waas.ui.compose.components.navigation.TopAppBarBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.components.utility.Spacer24

import androidx.compose.material3.Text

@Composable
internal fun RevokerMainScreen(onTermsOfUseClicked: () -> Unit, onPrivacyPolicyClicked: () -> Unit, onCloseClicked: () -> Unit, onRevokeClicked: () -> Unit) {
  ColumnWithHeader(
    appBar = {
      TopAppBarBelbero(onCloseClick = onCloseClicked)
    },
    bodyContent = {
      AlertBelbero(text = stringResource(id = com.belbero.waas.core.ti.aok.R.string.terms_and_conditions_revoke_alert), alertType = AlertType.WARNING)
      Spacer24()
      val descriptionArray = stringArrayResource(id = com.belbero.waas.core.ti.aok.R.array.terms_and_conditions_revoke_description)
      Text(text = descriptionArray[0], style = MaterialTheme.typography.bodyLarge)
      Spacer16()
      Text(text = descriptionArray[1], style = MaterialTheme.typography.bodyLarge)
      Spacer16()
      val hyperLinkText = buildAnnotatedString {
        append(descriptionArray[2])
        append(" ")
        // The link text lives in the array, so changing its order in the resources can put the
        // wrong wording on a link whose callback stays fixed.
        append(inLineClickable(linkText = descriptionArray[3], onLinkClick = onPrivacyPolicyClicked))
        append(" ")
        append(descriptionArray[4])
        append(" ")
        append(inLineClickable(linkText = descriptionArray[5], onLinkClick = onTermsOfUseClicked))
        append(" ")
        append(descriptionArray[6])
      }
      Text(text = hyperLinkText, style = MaterialTheme.typography.bodyLarge)
    },
    bottomContent = {
      FilledButtonBelbero(
        text = stringResource(id = com.belbero.waas.core.ti.aok.R.string.terms_and_conditions_revoke),
        onClick = onRevokeClicked,
        modifier = Modifier.fillMaxWidth()
      )
    },
    headerText = com.belbero.waas.core.ti.aok.R.string.terms_and_conditions_revoke_main_title
  )
}

/**
 * Renders the screen inside AOKPreview with no-op callbacks, so clicks in the preview do nothing.
 */
@Preview
@Composable
internal fun RevokerMainScreenPreview() {
  AOKPreview {
    RevokerMainScreen(
      onTermsOfUseClicked = {},
      onPrivacyPolicyClicked = {},
      onCloseClicked = {},
      onRevokeClicked = {}
    )
  }
}
