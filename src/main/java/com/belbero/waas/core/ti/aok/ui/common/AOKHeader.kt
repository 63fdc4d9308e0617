/*
 * Lays out a full-height scrolling column that shows an optional image, a title, body content and
 * optional bottom content, and offers a standalone title with the same side padding.
 * ColumnWithHeader decides whether to wrap the column in a Scaffold, and ColumnContent then builds
 * the modifier chain. ColumnContent also picks the top spacing from whether an image and an app
 * bar are present. AOKHeader reuses the column's horizontal padding and the header type used when
 * an image is shown.
 */
package com.belbero.waas.core.ti.aok.ui.common

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSizeIn
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.belbero.waas.ui.compose.components.info.HeaderType
import com.belbero.waas.ui.compose.components.info.HeaderBelbero
import com.belbero.waas.ui.compose.components.utility.Spacer48
import com.belbero.waas.ui.compose.components.utility.defineRequiredSizeInMaxWidth
import com.belbero.waas.ui.compose.theme.dimens

/**
 * With an app bar, the Scaffold puts it on top and passes its inner padding into the column's
 * modifier, so the content starts below the bar.
 */
@Composable
fun ColumnWithHeader(
    modifier: Modifier = Modifier,
    appBar: (@Composable () -> Unit)? = null,
    @DrawableRes headerImage: Int? = null,
    @StringRes headerText: Int,
    bodyContent: @Composable ColumnScope.() -> Unit,
    bottomContent: (@Composable ColumnScope.() -> Unit)? = null
) {
    if (appBar == null) {
        // Passing null as appBar makes ColumnContent apply its own inset padding and choose the
        // spacing used when there is no app bar.
        ColumnContent(modifier, null, headerImage, headerText, bodyContent, bottomContent)
    } else {
        Scaffold(
            topBar = { appBar() },
            content = {
                ColumnContent(
                    modifier.padding(it),
                    appBar,
                    headerImage,
                    headerText,
                    bodyContent,
                    bottomContent
                )
            }
        )
    }
}

/**
 * A screen title on its own, with the side padding of [ColumnWithHeader], for lists that lay out
 * their own rows.
 */
@Composable
fun AOKHeader(@StringRes title: Int) {
    HeaderBelbero(
        text = stringResource(id = title),
        modifier = Modifier.padding(start = dimens.xxxLarge, end = dimens.xxxLarge),
        type = HeaderType.MARGIN_TOP_MEDIUM
    )
}

/**
 * Builds the shared column, reading appBar only as a flag for padding and header spacing; it never
 * calls appBar.
 */
@Composable
private fun ColumnContent(
    modifier: Modifier,
    appBar: (@Composable () -> Unit)?,
    @DrawableRes headerImage: Int?,
    @StringRes headerText: Int,
    bodyContent: @Composable ColumnScope.() -> Unit,
    bottomContent: (@Composable ColumnScope.() -> Unit)?
) {
    val mod1 = modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface)
    // Without a Scaffold the content has to keep clear of the system insets itself
    val mod2 = if (appBar == null) mod1.safeDrawingPadding() else mod1
    val mod3 = mod2.verticalScroll(rememberScrollState())
    // Extra top padding is added only for an image without an app bar. For example, an image with
    // an app bar gets none, because the Scaffold padding already offsets the content.
    val paddingVertical = if (headerImage != null && appBar == null) dimens.extraHuge else dimens.none

    // The padding comes after verticalScroll, so it scrolls with the content instead of staying
    // fixed at the edges.
    Column(
        modifier = mod3.padding(
            start = dimens.xxxLarge,
            top = paddingVertical,
            end = dimens.xxxLarge,
            bottom = dimens.xxxLarge
        ).requiredSizeIn(maxWidth = defineRequiredSizeInMaxWidth()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null contentDescription marks the image as decorative for accessibility services.
        headerImage?.let {
            Image(
                painter = painterResource(id = headerImage),
                contentDescription = null,
            )
        }

        HeaderBelbero(
            text = stringResource(id = headerText),
            type = when {
                // The checks run in order, so an image takes precedence. An image with an app bar
                // gives MEDIUM, an app bar alone gives NONE, and neither gives LARGE.
                headerImage != null -> HeaderType.MARGIN_TOP_MEDIUM
                appBar != null -> HeaderType.MARGIN_TOP_NONE
                else -> HeaderType.MARGIN_TOP_LARGE
            }
        )

        bodyContent()

        // Both spacers are added only when bottom content exists; otherwise the body content ends
        // the column.
        if (bottomContent != null) {
            Spacer48()
            Spacer(modifier = Modifier.weight(1.0f))
            bottomContent()
        }
    }
}
