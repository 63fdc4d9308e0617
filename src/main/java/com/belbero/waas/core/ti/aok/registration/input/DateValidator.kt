/*
 * Classifies a date field: null or blank input is Empty, text that asLocalDate cannot parse with
 * DatePattern.Display is Format, and anything else is Valid.
 */
package com.belbero.waas.core.ti.aok.registration.input

import com.belbero.waas.utils.DatePattern
import com.belbero.waas.utils.asLocalDate
import com.belbero.waas.utils.validators.InputValidator
import com.belbero.waas.utils.validators.InputValidity

internal class DateValidator : InputValidator {

    override fun validate(input: String?): InputValidity =
        when {
            input.isNullOrBlank() -> InputValidity.Invalid.Empty
            input.asLocalDate(DatePattern.Display) == null -> InputValidity.Invalid.Format
            else -> InputValidity.Valid
        }

}
