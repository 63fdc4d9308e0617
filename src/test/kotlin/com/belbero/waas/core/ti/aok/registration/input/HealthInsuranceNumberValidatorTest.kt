package com.belbero.waas.core.ti.aok.registration.input

import com.belbero.waas.utils.validators.InputValidity
import org.junit.Assert.assertEquals
import org.junit.Test

class HealthInsuranceNumberValidatorTest {

    private val validator = HealthInsuranceNumberValidator()

    @Test
    fun oneCapitalLetterAndNineDigitsAreANumber() {
        assertEquals(InputValidity.Valid, validator.validate("A123456789"))
    }

    @Test
    fun blankInputIsEmpty() {
        assertEquals(InputValidity.Invalid.Empty, validator.validate("   "))
    }

    @Test
    fun aWrongLengthOrShapeIsAFormatError() {
        assertEquals(InputValidity.Invalid.Format, validator.validate("A12345678"))
        assertEquals(InputValidity.Invalid.Format, validator.validate("a123456789"))
        assertEquals(InputValidity.Invalid.Format, validator.validate("AB23456789"))
    }
}
