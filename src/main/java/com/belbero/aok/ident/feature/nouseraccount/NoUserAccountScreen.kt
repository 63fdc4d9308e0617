/*
 * Renders a fixed informational screen with an image, a title, two body paragraphs, a text link
 * and a full-width button. It holds no state and reads its strings and image from resources, so
 * the same inputs always give the same layout. User actions leave only through the two
 * caller-supplied callbacks. The preview renders the screen inside BelberoPreview with no-op
 * callbacks.
 */
package com.belbero.aok.ident.feature.nouseraccount

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.belbero.aok.ident.R
import com.belbero.aok.ident.ui.util.ScrollableColumnModifier
import com.belbero.aok.ident.ui.util.BelberoPreview
import com.belbero.waas.ui.compose.components.actions.FilledButtonBelbero
import com.belbero.waas.ui.compose.components.actions.LinkBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer16
import com.belbero.waas.ui.compose.components.utility.Spacer24
import com.belbero.waas.ui.compose.components.utility.Spacer40
import com.belbero.waas.ui.compose.components.utility.defineRequiredSizeInMaxWidth

/**
 * The link fires onHealthIdInfoClick and the bottom button fires onOpenAMLClick; nothing else on
 * the screen reacts to input.
 */
@Composable
public fun NoUserAccountScreen(
  onHealthIdInfoClick: () -> Unit,
  onOpenAMLClick: () -> Unit,
) {
  // Padding comes before requiredSizeIn, so the 24dp side insets sit outside the width cap and the
  // content itself is limited to defineRequiredSizeInMaxWidth().
  Column(
    modifier = ScrollableColumnModifier()
        .padding(horizontal = 24.dp)
        .requiredSizeIn(maxWidth = defineRequiredSizeInMaxWidth()),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start,
  ) {
    Spacer40()
    // A null contentDescription marks the image as decorative, so accessibility services skip it.
    Image(
      painter = painterResource(R.drawable.img_ident_egk),
      contentDescription = null,
    )
    Spacer24()
    Text(
      text = stringResource(R.string.no_user_account_title),
      color = MaterialTheme.colorScheme.primary,
      style = MaterialTheme.typography.titleLarge,
      fontWeight = FontWeight.W600,
    )
    Spacer24()
    Text(
      text = stringResource(R.string.no_user_account_body_1),
      style = MaterialTheme.typography.bodyLarge,
      modifier = Modifier.fillMaxWidth()
    )
    Spacer16()
    LinkBelbero(
      label = stringResource(R.string.no_user_account_link),
      onClick = onHealthIdInfoClick,
    )
    Spacer24()
    Text(
      text = stringResource(R.string.no_user_account_body_2),
      style = MaterialTheme.typography.bodyLarge,
      modifier = Modifier.fillMaxWidth()
    )
    // The weighted spacer takes whatever vertical space is left, pushing the button to the bottom
    // when the column's height is bounded and the content is short.
    Spacer(modifier = Modifier.weight(1f))
    FilledButtonBelbero(
      text = stringResource(R.string.button_to_aml),
      onClick = {
        onOpenAMLClick()
      },
      modifier = Modifier.fillMaxWidth(),
    )
    Spacer24()
  }
}

/**
 * The empty lambdas let the layout render in the IDE without any navigation behind the clicks.
 */
@Preview
@Composable
fun NoUserAccountScreenPreview() {
  BelberoPreview {
    NoUserAccountScreen(
      onHealthIdInfoClick = {},
      onOpenAMLClick = {},
    )
  }
}
