/*
 * Converts SendLogRequest to and from a JSON object with the keys id, timestamp, level and
 * message. Each value goes through an adapter taken from the Moshi instance when the adapter is
 * built. fromJson accepts keys in any order and skips unknown ones. It builds the request only
 * after the whole object has been read, so a missing required key is reported after endObject.
 * toJson writes the four names in a fixed order.
 */
package com.belbero.waas.logger.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.belbero.waas.utils.errorhandling.LogLevel

internal class SendLogRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SendLogRequest>() {

    /**
     * The index order here must match the when branches in fromJson, where 0 is id and 3 is
     * message. selectName returns -1 for any other name; for example, "extra" in
     * {"message":"m","extra":1} is skipped.
     */
    private val options = JsonReader.Options.of("id", "timestamp", "level", "message")

    /**
     * id is the only nullable property, so an explicit JSON null for it is accepted and leaves it
     * null.
     */
    private val nullableStringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(),
        "id"
    )

    private val longAdapter = moshi.adapter<Long>(
        Long::class.java,
        emptySet(),
        "timestamp"
    )

    private val logLevelAdapter = moshi.adapter<LogLevel>(
        LogLevel::class.java,
        emptySet(),
        "level"
    )

    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "message"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(SendLogRequest)"
    }

    override fun fromJson(reader: JsonReader): SendLogRequest {
        reader.beginObject()
        // Each local starts null so a key that never appeared can be told apart after the loop;
        // for id, absence and an explicit null give the same result. If a key appears twice, the
        // later value overwrites the earlier one.
        var id: String? = null
        var timestamp: Long? = null
        var level: LogLevel? = null
        var message: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = nullableStringAdapter.fromJson(reader)
                // An explicit null for a required key fails here with unexpectedNull, unlike a
                // missing key, which fails later with missingProperty.
                1 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "timestamp",
                    "timestamp",
                    reader
                )
                2 -> level = logLevelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "level",
                    "level",
                    reader
                )
                3 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "message",
                    "message",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required keys are checked only here, so {"id":"a","level":…,"message":"m"} reads fully
        // and then fails with missingProperty for timestamp.
        return SendLogRequest(
            id = id,
            timestamp = timestamp ?: throw Util.missingProperty(
                "timestamp",
                "timestamp",
                reader
            ),
            level = level ?: throw Util.missingProperty(
                "level",
                "level",
                reader
            ),
            message = message ?: throw Util.missingProperty(
                "message",
                "message",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: SendLogRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("level")
        logLevelAdapter.toJson(writer, value.level)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.endObject()
    }
}
