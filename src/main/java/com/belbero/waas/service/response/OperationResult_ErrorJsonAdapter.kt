/*
 * Converts OperationResult.Error to and from a JSON object with five required fields. The
 * constructor gets a delegate adapter from Moshi for each field type. fromJson matches each key
 * against the options table and collects the values into nullable locals before it builds the
 * object. toJson writes the fields back in a fixed order.
 */
package com.belbero.waas.service.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.belbero.waas.utils.errorhandling.ErrorClass

class OperationResult_ErrorJsonAdapter(moshi: Moshi) : JsonAdapter<OperationResult.Error>() {
    /**
     * selectName returns each name's position in this list, so the numbered when branches below
     * depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "errorClass", "title", "message", "errorCode")

    private val typeAdapter: JsonAdapter<OperationResult.Error.Type>
    private val errorClassAdapter: JsonAdapter<ErrorClass>
    private val stringAdapter: JsonAdapter<String>

    init {
        typeAdapter = moshi.adapter(OperationResult.Error.Type::class.java, emptySet(), "type")
        errorClassAdapter = moshi.adapter(ErrorClass::class.java, emptySet(), "errorClass")
        // A single String adapter serves title, message and errorCode alike.
        stringAdapter = moshi.adapter(String::class.java, emptySet(), "title")
    }

    override fun fromJson(reader: JsonReader): OperationResult.Error {
        // These locals start as null so that a field missing from the object can be told apart
        // from one that was read.
        var type: OperationResult.Error.Type? = null
        var errorClass: ErrorClass? = null
        var title: String? = null
        var message: String? = null
        var errorCode: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws unexpectedNull. If a key repeats, the later
                    // value overwrites the earlier one.
                    type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                1 -> {
                    errorClass = errorClassAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorClass", "errorClass", reader)
                }
                2 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                }
                3 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                }
                4 -> {
                    errorCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errorCode", "errorCode", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and its whole value, including any nested object or array, must
                    // both be consumed before the next hasNext check.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Any field still null after the loop throws missingProperty. For example, an object
        // without errorCode fails even when the other four fields are present.
        return OperationResult.Error(
            type ?: throw Util.missingProperty("type", "type", reader),
            errorClass ?: throw Util.missingProperty("errorClass", "errorClass", reader),
            title ?: throw Util.missingProperty("title", "title", reader),
            message ?: throw Util.missingProperty("message", "message", reader),
            errorCode ?: throw Util.missingProperty("errorCode", "errorCode", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: OperationResult.Error?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Fields are written in declaration order through the same delegates used for reading, so
        // fromJson can parse the output back.
        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("errorClass")
        errorClassAdapter.toJson(writer, value.errorClass)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("errorCode")
        stringAdapter.toJson(writer, value.errorCode)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(OperationResult.Error)"
    }
}
