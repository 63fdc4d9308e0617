/*
 * Converts ConfirmActivationCodeRequest to and from a JSON object with the single key
 * activationCode, reading and writing the value through one string adapter and skipping any other
 * keys found while reading.
 */
package com.belbero.waas.activationcode

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ConfirmActivationCodeRequestJsonAdapter(
	moshi: Moshi
) : JsonAdapter<ConfirmActivationCodeRequest>() {

	/**
	 * selectName returns 0 for activationCode and -1 for any name not in this list.
	 */
	private val options = JsonReader.Options.of(
		"activationCode",
	)

	private val stringAdapter = moshi.adapter<String>(
		String::class.java,
		emptySet(),
		"activationCode",
	)

	override fun toString(): String {
		return buildString(capacity = 50) {
			append("GeneratedJsonAdapter(").append("ConfirmActivationCodeRequest").append(')') 
		}
	}

	override fun fromJson(reader: JsonReader): ConfirmActivationCodeRequest {
		reader.beginObject()
		var activationCode: String? = null
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// An explicit JSON null fails here at once, while an absent key is only caught
				// after the loop by missingProperty.
				0 -> activationCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activationCode", "activationCode", reader)
				-1 -> {
					// An unknown name must skip both its name and its value so that the reader
					// stays aligned on the next key.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		return ConfirmActivationCodeRequest(
			activationCode = activationCode ?: throw Util.missingProperty("activationCode", "activationCode", reader),
		)
	}

	override fun toJson(writer: JsonWriter, value_: ConfirmActivationCodeRequest?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("activationCode")
		stringAdapter.toJson(writer, value_.activationCode)
		writer.endObject()
	}
}
