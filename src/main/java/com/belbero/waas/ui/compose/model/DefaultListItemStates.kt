/*
 * Supplies a prebuilt logout row as a Default list item state.
 */
package com.belbero.waas.ui.compose.model

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.belbero.waas.ui.R
import com.belbero.waas.ui.compose.components.utility.Icon

/**
 * Composable only because stringResource needs composition, and each call gets a new random id
 * from the Default constructor.
 */
@Composable
fun logoutItemState(): ListItemState = ListItemState.Default(
    header = stringResource(R.string.logout),
    trailingIcon = Icon.Vector(Icons.AutoMirrored.Filled.Logout)
)
