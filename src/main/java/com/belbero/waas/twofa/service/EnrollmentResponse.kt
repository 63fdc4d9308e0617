package com.belbero.waas.twofa.service

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Response to an enrollment request
 * 
 * @property enrollmentId the enrollment id
 */
@JsonClass(generateAdapter = true)
public data class EnrollmentResponse(
    @Json(name = "enrollmentId") val enrollmentId: String,
)
