/*
 * Transaction states, matched by constant name when Moshi converts them to and from JSON.
 */
package com.belbero.waas.utils.errorhandling

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class TransactionStatus {
    PENDING, CONFIRMED, CANCELLED, ERROR, FINISHED
}
