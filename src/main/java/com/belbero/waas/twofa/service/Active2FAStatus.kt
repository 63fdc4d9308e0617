/*
 * Enum with two states, transaction in progress or idle, which Moshi maps by constant name without
 * generated code.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class Active2FAStatus {
    TRANSACTION_IN_PROGRESS,
    IDLE
}
