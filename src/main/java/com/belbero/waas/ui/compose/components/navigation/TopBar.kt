/*
 * Builds two Material 3 top bars that share colors from topAppBarColor. TopAppBarBelbero shows a
 * one-line title, a back button at the start and a close button at the end, and draws each button
 * only when its callback is passed. CenterAlignedTopAppBarBelbero centers the title and draws at
 * most one action. That action's click handler, icon and description come from a
 * CenterAlignedTopAppBarAction. A preview renders the first bar with both buttons.
 */
package com.belbero.waas.ui.compose.components.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.belbero.waas.ui.R
import com.belbero.waas.ui.compose.common.PreviewWrapper
import com.belbero.waas.ui.compose.components.utility.topAppBarColor

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopAppBarBelbero(
    title: String? = null,
    onBackClick: (() -> Unit)? = null,
    onCloseClick: (() -> Unit)? = null
) {
    val colors = topAppBarColor()
    TopAppBar(
        title = {
            title?.let {
                // Turning off softWrap and allowing one line keeps a long title on a single line,
                // cut with an ellipsis, instead of growing the bar.
                Text(text = title, maxLines = 1, overflow = TextOverflow.Ellipsis, softWrap = false)
            }
        },
        navigationIcon = {
            onBackClick?.let {
                // The auto-mirrored arrow flips in right-to-left layouts, and its content
                // description comes from a string resource for screen readers.
                IconButton(onClick = onBackClick) {
                    Icon(
                        Icons.AutoMirrored.Default.ArrowBack,
                        stringResource(R.string.top_bar_back_content_description)
                    )
                }
            }
        },
        actions = {
            onCloseClick?.let {
                IconButton(onClick = onCloseClick) {
                    Icon(Icons.Filled.Close, stringResource(R.string.top_bar_close_content_description))
                }
            }
        },
        colors = colors
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CenterAlignedTopAppBarBelbero(
    title: String? = null,
    action: CenterAlignedTopAppBarAction? = null
) {
    val colors = topAppBarColor()
    CenterAlignedTopAppBar(
        title = {
            title?.let {
                Text(
                    text = title,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false
                )
            }
        },
        actions = {
            action?.let {
                // When action is null the actions slot stays empty, leaving only the centered
                // title.
                IconButton(
                    onClick = action.onActionClick,
                ) {
                    Icon(
                        imageVector = action.actionIcon,
                        contentDescription = action.actionContentDescription
                    )
                }
            }
        },

        colors = colors
    )
}

@Preview
@Composable
private fun TopBarPreview() {
    PreviewWrapper {
        // Empty lambdas are enough to make both buttons appear in the preview.
        TopAppBarBelbero(title = "Scan QR Code", onBackClick = {}, onCloseClick = {})
    }
}
