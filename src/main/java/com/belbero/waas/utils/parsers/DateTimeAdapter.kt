/*
 * Moshi adapter that converts LocalDate to and from JSON strings in a given pattern, passing JSON
 * null through as null in both directions.
 */
package com.belbero.waas.utils.parsers

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.time.LocalDate
import java.time.format.DateTimeFormatter

internal class DateTimeAdapter(pattern: String) : JsonAdapter<LocalDate>() {
    private val formatter: DateTimeFormatter = DateTimeFormatter.ofPattern(pattern)

    /**
     * A JSON null token is consumed and yields null. Any other token is read as a string, and text
     * that does not match the pattern makes LocalDate.parse throw.
     */
    @FromJson
    override fun fromJson(reader: JsonReader) = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull<LocalDate>() else reader.nextString()?.let { rawValue ->
        LocalDate.parse(rawValue, formatter)
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: LocalDate?) {
        writer.value(value?.format(formatter))
    }

    companion object {
        val Default = DateTimeAdapter("yyyy-MM-dd")
    }
}
