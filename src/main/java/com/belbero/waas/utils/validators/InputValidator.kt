package com.belbero.waas.utils.validators

/**
 * An interface to validate the input string
 */
interface InputValidator {
    /**
     * @param input - The value to be validated, which can be null or blank
     * @return An [InputValidity] item, so users can create their own validators based
     * on that sealed-class
     */
    fun validate(input: String?): InputValidity
}
