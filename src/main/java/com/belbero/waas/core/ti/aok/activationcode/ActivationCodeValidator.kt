/*
 * Classifies an activation code by length alone, and its characters are never inspected.
 */
package com.belbero.waas.core.ti.aok.activationcode

import com.belbero.waas.utils.validators.InputValidator
import com.belbero.waas.utils.validators.InputValidity

internal class ActivationCodeValidator : InputValidator {

    override fun validate(input: String?): InputValidity {
        return when {
            // Blank input counts as `Empty` before length is checked, so twelve spaces give
            // `Empty`.
            input.isNullOrBlank() -> InputValidity.Invalid.Empty
            // For example, "ABC" gives `Format`.
            input.length != EXPECTED_ACTIVATION_CODE_LENGTH -> InputValidity.Invalid.Format
            else -> InputValidity.Valid
        }
    }

    companion object { private const val EXPECTED_ACTIVATION_CODE_LENGTH = 12 }
}
