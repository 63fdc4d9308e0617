/*
 * Classifies a code string: null or blank is Empty, a length other than six or any non-digit is
 * Format, and anything else is Valid.
 */
package com.belbero.waas.utils.validators

/**
 * Validates the input as a six-digit long string
 */
class EmailVerifierCodeValidator : InputValidator {
    override fun validate(input: String?): InputValidity {
        return when {
            input.isNullOrBlank() -> {
                InputValidity.Invalid.Empty
            }

            input.length != EXPECTED_EMAIL_VALIDATION_CODE_LENGTH -> {
                InputValidity.Invalid.Format
            }

            // Char.isDigit counts any Unicode decimal digit, so non-ASCII digits also pass.
            !input.all { it.isDigit() } -> {
                InputValidity.Invalid.Format
            }

            else -> {
                InputValidity.Valid
            }
        }
    }

    companion object {
        private const val EXPECTED_EMAIL_VALIDATION_CODE_LENGTH = 6
    }
}
