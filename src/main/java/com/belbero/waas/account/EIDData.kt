/*
 * Immutable record of an identity document's id, type, optional card number and names.
 */
package com.belbero.waas.account

data class EIDData (
    val id: String,
    val documentType: String,
    val idCardNumber: String?,
    val lastName: String,
    val firstName: String,
)
