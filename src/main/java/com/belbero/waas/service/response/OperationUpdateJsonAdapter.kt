/*
 * Converts OperationUpdate to and from JSON objects with Moshi, using one delegate adapter per
 * property. Every constructor parameter is either required or nullable, so reading needs no
 * bitmask or reflection: values collect in locals, and the primary constructor is called once the
 * object ends. Writing emits all three names in a fixed order.
 */
package com.belbero.waas.service.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OperationUpdateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OperationUpdate>() {
    /**
     * Name positions must match the branch numbers in fromJson: type 0, status 1, description 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "status", "description")

    private val typeAdapter: JsonAdapter<OperationUpdate.Type> = moshi.adapter(OperationUpdate.Type::class.java,
        emptySet(), "type")

    private val statusAdapter: JsonAdapter<OperationUpdate.Status> =
        moshi.adapter(OperationUpdate.Status::class.java, emptySet(), "status")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "description")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("OperationUpdate").append(')')
    }

    /**
     * type and status are required: an explicit null throws unexpectedNull inside the loop, and a
     * missing name throws missingProperty after endObject. description may be absent or null and
     * then stays null. A repeated name keeps its last value.
     */
    override fun fromJson(reader: JsonReader): OperationUpdate {
        var type: OperationUpdate.Type? = null
        var status: OperationUpdate.Status? = null
        var description: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = typeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                1 -> {
                    status = statusAdapter.fromJson(reader)
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                2 -> {
                    description = nullableStringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return OperationUpdate(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            status = status ?: throw Util.missingProperty("status", "status", reader),
            description = description
        )
    }

    /**
     * A null value throws; otherwise type, status and description are written in that order.
     */
    override fun toJson(writer: JsonWriter, value_: OperationUpdate?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value_.type)
        writer.name("status")
        statusAdapter.toJson(writer, value_.status)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.endObject()
    }
}
