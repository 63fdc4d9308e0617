/*
 * Lists the three states an enrollment can report; the annotation asks for no generated adapter.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class EnrollmentStatus {
  PENDING, FINISHED, TIMEOUT
}
