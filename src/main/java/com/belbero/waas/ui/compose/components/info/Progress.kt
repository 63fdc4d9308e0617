/*
 * Shows a round-capped spinning progress indicator in a square box sized from the theme's dimens.
 * It replaces its semantics with a localized description marked as an assertive live region, so
 * accessibility services announce it. A test tag, with a default, is attached last.
 */
package com.belbero.waas.ui.compose.components.info

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.tooling.preview.Preview

import com.belbero.waas.ui.R
import com.belbero.waas.ui.compose.theme.dimens
import com.belbero.waas.utils.compose.testTagAndId

/**
 * This is the default test tag and id, used when the caller passes none.
 */
private const val INDETERMINATE_CIRCULAR_INDICATOR_TEST_TAG_AND_ID = "IndeterminateCircularIndicatorBelbero"

@Composable
fun IndeterminateCircularIndicatorBelbero(
    modifier: Modifier = Modifier,
    testTag: String = INDETERMINATE_CIRCULAR_INDICATOR_TEST_TAG_AND_ID,
    @StringRes contentDescriptionId: Int = R.string.progress_default_content_description,
) {
    // This is resolved outside the semantics lambda because stringResource is composable.
    val contentDescription = stringResource(contentDescriptionId)
    // The size is fixed before the padding is added, so the extraSmall inset shrinks the drawn
    // ring inside the xxHuge box rather than enlarging the box.
    CircularProgressIndicator(
        modifier = modifier
            .width(dimens.xxHuge)
            .height(dimens.xxHuge)
            .clearAndSetSemantics {
                this.contentDescription = contentDescription
                // An assertive live region asks accessibility services to announce changes to this
                // description right away, interrupting current speech.
                liveRegion = LiveRegionMode.Assertive
            }
            .padding(dimens.extraSmall)
            .testTagAndId(testTag),
        color = MaterialTheme.colorScheme.primary,
        trackColor = MaterialTheme.colorScheme.background,
        strokeCap = StrokeCap.Round,
    )
}

@Composable
@Preview
private fun HeaderPreview() {
    // This preview uses all the defaults: the default tag and the default description string.
    IndeterminateCircularIndicatorBelbero()
}
