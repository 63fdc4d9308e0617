/*
 * Parcelable sealed validation result: Valid, or Invalid as Empty or Format, so when-expressions
 * over it can be exhaustive.
 */
package com.belbero.waas.utils.validators

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class InputValidity: Parcelable {
    sealed class Invalid: InputValidity() {
        @Parcelize
        object Empty: Invalid()

        @Parcelize
        object Format: Invalid()
    }

    @Parcelize
    object Valid: InputValidity()
}
