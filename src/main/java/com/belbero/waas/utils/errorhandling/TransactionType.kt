/*
 * Transaction kinds, matched by constant name during Moshi conversion.
 */
package com.belbero.waas.utils.errorhandling

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class TransactionType {
    EID, NFA
}
