/*
 * Extends Modifier so one call sets a test tag and marks test tags to be exposed as resource IDs.
 */
package com.belbero.waas.utils.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId

fun Modifier.testTagAndId(tag: String): Modifier {
    return this
        .semantics(mergeDescendants = false) {
            testTagsAsResourceId = true
        }
        .testTag(tag)
}
