/*
 * Converts WaaSMessage to and from JSON with Moshi. The JsonClass annotation on WaaSMessage leads
 * Moshi to this adapter by its name. The constructor resolves five nested adapters once. fromJson
 * collects each key's value into a local and enforces the required fields after the object closes,
 * and toJson writes all five keys in a fixed order.
 */
package com.belbero.waas.service.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WaaSMessageJsonAdapter(moshi: Moshi) : JsonAdapter<WaaSMessage>() {
    /**
     * The index in this list is what selectName returns, from operation at 0 to update at 4,
     * matching the branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("operation", "traceId", "success", "error", "update")

    private val operationAdapter: JsonAdapter<Operation> = moshi.adapter<Operation>(
        Operation::class.java,
        emptySet(),
        "operation"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "traceId"
    )

    /**
     * Nullable because success and error are optional; both may be present or both absent, since
     * nothing here requires exactly one.
     */
    private val nullableSuccessAdapter: JsonAdapter<OperationResult.Success?> =
        moshi.adapter<OperationResult.Success?>(
            OperationResult.Success::class.java,
        emptySet(),
        "success"
    )

    private val nullableErrorAdapter: JsonAdapter<OperationResult.Error?> =
        moshi.adapter<OperationResult.Error?>(
            OperationResult.Error::class.java,
            emptySet(),
            "error"
        )

    private val operationUpdateAdapter: JsonAdapter<OperationUpdate> =
        moshi.adapter<OperationUpdate>(
            OperationUpdate::class.java,
            emptySet(),
            "update"
        )

    /**
     * Capacity 33 is the exact length: 21 for the prefix, 11 for WaaSMessage and 1 for the
     * parenthesis.
     */
    override fun toString(): String =
        StringBuilder(33).append("GeneratedJsonAdapter(").append("WaaSMessage").append(')')
            .toString()

    override fun fromJson(reader: JsonReader): WaaSMessage {
        var operation: Operation? = null
        var traceId: String? = null
        var success: OperationResult.Success? = null
        var error: OperationResult.Error? = null
        var update: OperationUpdate? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A later repeated key replaces the earlier value. An explicit null for operation,
            // traceId or update throws here, while a null for success or error is kept.
            when (reader.selectName(options)) {
                0 -> operation = operationAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("operation", "operation", reader)
                1 -> traceId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("traceId", "traceId", reader)
                2 -> success = nullableSuccessAdapter.fromJson(reader)
                3 -> error = nullableErrorAdapter.fromJson(reader)
                4 -> update = operationUpdateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("update", "update", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume a name it fails to match, so skipName drops the
                    // key first, then skipValue discards the whole value, nested content included.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent required keys throw missingProperty; absent success or error stay null, matching
        // the data class defaults.
        return WaaSMessage(
            operation = operation ?: throw Util.missingProperty("operation", "operation", reader),
            traceId = traceId ?: throw Util.missingProperty("traceId", "traceId", reader),
            success = success,
            error = error,
            update = update ?: throw Util.missingProperty("update", "update", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: WaaSMessage?) {
        // Null values must go through nullSafe. A null success or error is still written through
        // its nullable adapter rather than skipped.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("operation")
        operationAdapter.toJson(writer, value_.operation)
        writer.name("traceId")
        stringAdapter.toJson(writer, value_.traceId)
        writer.name("success")
        nullableSuccessAdapter.toJson(writer, value_.success)
        writer.name("error")
        nullableErrorAdapter.toJson(writer, value_.error)
        writer.name("update")
        operationUpdateAdapter.toJson(writer, value_.update)
        writer.endObject()
    }
}
