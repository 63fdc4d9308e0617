/*
 * Moshi converter between LocalDateTime and JSON strings. It writes with ISO_DATE_TIME, and it
 * reads through asLocalDateTime using the zone given at construction, which defaults to the system
 * zone.
 */
package com.belbero.waas.account

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.belbero.waas.utils.asLocalDateTime
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

class LocalDateTimeAdapter(
    private val zoneId: ZoneId = ZoneOffset.systemDefault()
) {
    @ToJson
    fun toJson(localDateTime: LocalDateTime): String =
        DateTimeFormatter.ISO_DATE_TIME.format(localDateTime)

    @FromJson
    fun fromJson(timestamp: String): LocalDateTime = timestamp.asLocalDateTime(zoneId)
}
