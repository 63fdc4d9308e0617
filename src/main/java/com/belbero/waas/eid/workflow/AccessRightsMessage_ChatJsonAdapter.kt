/*
 * Reads and writes AccessRightsMessage.Chat, whose three lists of AccessRights (effective,
 * optional and required) are all mandatory. One list adapter, resolved from the Moshi instance for
 * List<AccessRights>, handles all three keys. No field has a default, so fromJson builds the
 * object directly and needs no mask or reflective constructor.
 */
package com.belbero.waas.eid.workflow

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import kotlin.collections.emptySet

internal class AccessRightsMessage_ChatJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AccessRightsMessage.Chat>() {
    private val options: JsonReader.Options =
            JsonReader.Options.of("effective", "optional", "required")

    private val listOfAccessRightsAdapter: JsonAdapter<List<AccessRights>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, AccessRights::class.java),
            emptySet(), "effective")

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("AccessRightsMessage.Chat").append(')')
    }

    override fun fromJson(reader: JsonReader): AccessRightsMessage.Chat {
        var effective: List<AccessRights>? = null
        var optional: List<AccessRights>? = null
        var required: List<AccessRights>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for any of the lists throws at once via unexpectedNull,
                    // naming the key, before the rest of the object is read.
                    effective = listOfAccessRightsAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("effective", "effective", reader)
                }
                1 -> {
                    optional = listOfAccessRightsAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("optional", "optional", reader)
                }
                2 -> {
                    required = listOfAccessRightsAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("required", "required", reader)
                }
            }
        }
        reader.endObject()
        // A key that never appeared throws missingProperty. The checks run in argument order, so
        // if both effective and required are absent, the error names effective.
        return AccessRightsMessage.Chat(
            effective ?: throw Util.missingProperty("effective", "effective", reader),
            optional ?: throw Util.missingProperty("optional", "optional", reader),
            required ?: throw Util.missingProperty("required", "required", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AccessRightsMessage.Chat?) {
        // A null value is rejected here; wrap the adapter with nullSafe() to write nulls.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("effective")
        listOfAccessRightsAdapter.toJson(writer, value_.effective)
        writer.name("optional")
        listOfAccessRightsAdapter.toJson(writer, value_.optional)
        writer.name("required")
        listOfAccessRightsAdapter.toJson(writer, value_.required)
        writer.endObject()
    }
}
