/*
 * Lists the actions available after a failure; Cancel is the only one.
 */
package com.belbero.waas.egk

internal enum class FailureActions {
    Cancel
}
