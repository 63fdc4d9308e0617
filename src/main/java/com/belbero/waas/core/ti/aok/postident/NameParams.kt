/*
 * Carries nullable first and last names plus a validation message for each.
 */
package com.belbero.waas.core.ti.aok.postident

data class NameParams(
    val firstName: String?,
    val lastName: String?,
    val firstNameValidationMessage: String?,
    val lastNameValidationMessage: String?,
)
