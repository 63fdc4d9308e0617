/*
 * Moshi-serialized item in the logging request body. Its JSON keys match the property names, and
 * id may be null.
 */
package com.belbero.waas.logger.service

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.belbero.waas.utils.errorhandling.LogLevel

@JsonClass(generateAdapter = true)
internal data class SendLogRequest(
    @Json(name = "id") val id: String?,
    @Json(name = "timestamp") val timestamp: Long,
    @Json(name = "level") val level: LogLevel,
    @Json(name = "message") val message: String
)
