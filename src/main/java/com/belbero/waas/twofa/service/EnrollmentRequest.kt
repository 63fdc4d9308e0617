package com.belbero.waas.twofa.service

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Payload of an enrollment request
 * 
 * @property fenbeVexId Seal one device id
 * @property deviceName The device name
 * @property pinType Pin type
 * @property puk The PUK
 */
@JsonClass(generateAdapter = true)
public data class EnrollmentRequest(
    @Json(name = "soDeviceId") val fenbeVexId: String,
    @Json(name = "deviceName") val deviceName: String,
    @Json(name = "pinType") val pinType: PinType = PinType.SIX_DIGIT,
    @Json(name = "puk") val puk: String,
)
