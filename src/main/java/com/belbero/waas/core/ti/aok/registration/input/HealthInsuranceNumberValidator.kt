/*
 * Accepts a health insurance number only if it has ten characters, an uppercase letter followed by
 * nine digits; null or blank input reports Empty.
 */
package com.belbero.waas.core.ti.aok.registration.input

import com.belbero.waas.utils.validators.InputValidator
import com.belbero.waas.utils.validators.InputValidity

internal class HealthInsuranceNumberValidator : InputValidator {

    override fun validate(input: String?): InputValidity =
        when {
            input.isNullOrBlank() -> InputValidity.Invalid.Empty
            input.length != EXPECTED_HEALTH_INSURANCE_NUMBER_LENGTH -> InputValidity.Invalid.Format
            // For example, A123456789 is Valid, while a123456789 or AB23456789 fall through to
            // Format.
            input.first().isUpperCase() && (input.drop(1).all { character -> character.isDigit() }) -> InputValidity.Valid
            else -> InputValidity.Invalid.Format
        }

    private companion object {

        private const val EXPECTED_HEALTH_INSURANCE_NUMBER_LENGTH = 10

    }

}
