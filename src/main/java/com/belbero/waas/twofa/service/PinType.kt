/*
 * Names the two PIN lengths, four and six digits, with no generated adapter.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class PinType {
  FOUR_DIGIT, SIX_DIGIT
}
