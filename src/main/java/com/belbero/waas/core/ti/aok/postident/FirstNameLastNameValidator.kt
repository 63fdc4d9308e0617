/*
 * Checks a name field, returning Empty for null or blank input, Format for disallowed characters,
 * otherwise Valid.
 */
package com.belbero.waas.core.ti.aok.postident

import com.belbero.waas.utils.validators.InputValidator
import com.belbero.waas.utils.validators.InputValidity

class FirstNameLastNameValidator : InputValidator {

    override fun validate(input: String?): InputValidity {
        return when {
            input.isNullOrBlank() -> InputValidity.Invalid.Empty
            // Letters in runs joined by single spaces or hyphens: "Anna-Marie Li" passes, while
            // "Anna--Marie", "Anna " and "Anna2" fail.
            !Regex("^[\\p{L}]+([\\s\\-][\\p{L}]+)*$").matches(input) -> InputValidity.Invalid.Format
            else -> InputValidity.Valid
        }
    }
}
