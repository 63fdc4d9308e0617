/*
 * Lets Moshi map LocalDate to and from ISO year-month-day strings; null passes through in both
 * directions, and unparseable text throws DateTimeParseException.
 */
package com.belbero.aok.ident.common

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.LocalDate
import java.time.format.DateTimeFormatter

internal class LocalDateAdapter {
    @FromJson
    fun fromJson(value: String?): LocalDate? {
        return value?.let {
            LocalDate.parse(value, DateTimeFormatter.ISO_LOCAL_DATE)
        }
    }

    @ToJson
    fun toJson(value: LocalDate?): String? {
        return value?.format(DateTimeFormatter.ISO_LOCAL_DATE)
    }
}
