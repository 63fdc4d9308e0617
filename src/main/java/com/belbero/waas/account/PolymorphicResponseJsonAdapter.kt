/*
 * Picks the subtype adapter for a response object by looking ahead at its labelled fields, then
 * decodes the whole object from the untouched reader. A peeked copy scans the keys. For a key
 * named in labels, a string value is read as a Status and an array is read as a list of Action,
 * using its first element. The result is looked up in adapters. If no labelled field selects an
 * adapter, the fallback adapter decodes the object, and without one a JsonDataException is thrown.
 * Writing is not supported.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/** Internal JsonAdapter for polymorphic response classes. **/
@Suppress("IncompatibleTypes")
internal class PolymorphicResponseJsonAdapter<T : Any>(
    moshi: Moshi,
    private val adapters: Map<Any, JsonAdapter<out T>>,
    private val fallbackAdapter: JsonAdapter<out T>?,
    labels: Set<String>
) : JsonAdapter<T>() {

    private val actionsAdapter: JsonAdapter<List<Action>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Action::class.java))
    private val statusJsonAdapter: JsonAdapter<Status> = moshi.adapter(Status::class.java)
    private val options: JsonReader.Options = JsonReader.Options.of(*labels.toTypedArray())

    override fun fromJson(reader: JsonReader): T {
        // peekJson gives a separate reader, so the lookahead consumes nothing that the chosen
        // adapter later reads from reader.
        val peeked = reader.peekJson()

        peeked.beginObject()
        while (peeked.hasNext()) {
            // finds the selected `status` or `actions` field before parsing
            if (peeked.selectName(options) == -1) {
                peeked.skipName()
                peeked.skipValue()
                continue
            }
            // When the labelled value maps to no adapter, getResponse gives null and the scan
            // moves on to the next key, so the first label that resolves decides the type.
            return getResponse(peeked)?.fromJson(reader).takeIf { it != null }
                ?: continue
        }

        return fallbackAdapter?.fromJson(reader)
            .takeIf { it != null }
            ?: throw JsonDataException("Could not parse the json")
    }

    override fun toJson(writer: JsonWriter, value: T?) {
        throw NotImplementedError("This method is not implemented")
    }

    private fun getResponse(reader: JsonReader): JsonAdapter<out T>? {
        return when (reader.peek()) {
            JsonReader.Token.STRING -> statusJsonAdapter.fromJson(reader)?.let { adapters[it] }
            // An empty array gives null from firstOrNull, which falls through to the next key
            // exactly like an unknown action.
            JsonReader.Token.BEGIN_ARRAY -> actionsAdapter.fromJson(reader)?.firstOrNull()
                ?.let { adapters[it] }
            else -> {
                // Numbers, objects and other tokens under a label are skipped so that the peeked
                // reader stands at the next name.
                reader.skipValue()
                null
            }
        }
    }
}
