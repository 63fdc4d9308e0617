/*
 * Keeps the top app bar's icon content and its preview as composable lambdas on one object. The
 * close and back icons are Material vector icons with localized content descriptions. The back
 * arrow is auto-mirrored, so it flips in right-to-left layouts. The preview stacks three bars: one
 * given a back handler, one given a close handler, and a centered one with a settings action.
 */
package com.belbero.waas.ui.compose.components.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.belbero.waas.ui.R

/**
 * These lambdas are values stored once with the object, so passing one as a parameter hands over
 * the same instance each time, while its strings are looked up only when it runs in a composition.
 */
internal object ComposableSingletonsTopBarKt {
  // Close icon of the top app bar
  internal val closeIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = stringResource(R.string.top_bar_close_content_description),
    )
  }

  // Back icon of the top app bar
  internal val backIcon: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = stringResource(R.string.top_bar_back_content_description),
    )
  }

  // Preview content with the top app bar variants
  internal val topBarPreview: @Composable () -> Unit = {
    TopAppBarBelbero(
        title = "Navigation Back",
        onBackClick = {},
    )
    TopAppBarBelbero(
        title = "Navigation Close",
        onCloseClick = {},
    )
    CenterAlignedTopAppBarBelbero(
        title = "Centralized",
        action =
            CenterAlignedTopAppBarAction(
                onActionClick = {},
                actionIcon = Icons.Filled.Settings,
                actionContentDescription = "Settings",
            ),
    )
  }
}
