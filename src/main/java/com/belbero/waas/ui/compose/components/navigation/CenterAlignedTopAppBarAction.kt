package com.belbero.waas.ui.compose.components.navigation

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Action displayed in a centered top app bar, based on an icon.
 *
 * @param onActionClick [Unit] Callback called when the action is clicked.
 * @param actionIcon [ImageVector] Resource of the action icon to display.
 * @param actionContentDescription [String] Content description of the drawable action icon.
 */
data class CenterAlignedTopAppBarAction(
    val onActionClick: () -> Unit,
    val actionIcon: ImageVector,
    val actionContentDescription: String
)
