package com.belbero.waas.ui.compose.components.utility

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.focused
import androidx.compose.ui.semantics.semantics

/**
 * Make a component clickable or give it focus behavior.
 *
 * @param onClick the action to perform, the role and whether it can be clicked depends on it
 */
internal fun Modifier.clickable(onClick: (() -> Unit)? = null): Modifier = if (onClick != null) {
    // Only with an action does the element handle clicks and get the button role.
    this.clickable(onClick = onClick, role = Role.Button)
} else {
    // Without an action there is no click handling or button role; semantics only mark the element
    // focused.
    semantics { focused = true }
}
