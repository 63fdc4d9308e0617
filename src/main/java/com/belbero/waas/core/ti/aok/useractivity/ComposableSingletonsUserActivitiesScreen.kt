/*
 * Holds two composable lambdas for the user activity screen. One previews UserActivitiesScreen
 * with three sample entries that carry the same values and two empty callbacks, so interactions in
 * the preview do nothing. The other is content for a lazy-list item: a full-width header and a
 * body-large subtitle, each inset by dimens.xxxLarge on both sides, with the same spacing below
 * the subtitle to set it apart from the rows that follow.
 */
package com.belbero.waas.core.ti.aok.useractivity

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.ui.compose.components.info.HeaderType
import com.belbero.waas.ui.compose.components.info.HeaderBelbero
import com.belbero.waas.ui.compose.theme.dimens

/**
 * As an object, each lambda field is created once, on first use, and that one instance is shared
 * by every caller. The title lambda takes a LazyItemScope receiver, so it can only run inside a
 * lazy list item.
 */
internal object ComposableSingletonsUserActivitiesScreen {
    // Shows the screen with sample activities
    val previewLambda: @Composable () -> Unit = {
        val list = listOf(
            UserActivityViewModel(
                "Identifiziert mit Personalausweis",
                "MAR-LX1A", "12:00, 21.05.2024"
            ),
            UserActivityViewModel(
                "Identifiziert mit Personalausweis",
                "MAR-LX1A", "12:00, 21.05.2024"
            ),
            UserActivityViewModel(
                "Identifiziert mit Personalausweis",
                "MAR-LX1A", "12:00, 21.05.2024"
            )
        )

        UserActivitiesScreen(
            list,
            {},
            {}
        )
    }

    // Title and subtitle item at the top of the activity list
    val titleItemLambda: @Composable LazyItemScope.() -> Unit = {
        HeaderBelbero(
            text = stringResource(R.string.user_activity_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = dimens.xxxLarge, end = dimens.xxxLarge),
            type = HeaderType.MARGIN_TOP_MEDIUM
        )
        Text(
            text = stringResource(R.string.user_activity_subtitle),
            modifier = Modifier.padding(
                start = dimens.xxxLarge,
                end = dimens.xxxLarge,
                bottom = dimens.xxxLarge
            ),
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
