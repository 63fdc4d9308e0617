/*
 * Reports Empty for null, empty or whitespace-only input and Valid for any other text, without
 * checking its format.
 */
package com.belbero.waas.core.ti.aok.registration.input

import com.belbero.waas.utils.validators.InputValidator
import com.belbero.waas.utils.validators.InputValidity

internal class NotEmptyValidator : InputValidator {

    override fun validate(input: String?): InputValidity =
        when {
            input.isNullOrBlank() -> InputValidity.Invalid.Empty
            else -> InputValidity.Valid
        }

}
