/*
 * Converts DocumentV3DTO to and from a JSON object with seven known keys. fromJson collects each
 * field into a nullable local while looping over keys, then builds the object after the closing
 * brace, so keys may arrive in any order and a repeated key keeps its last value. String fields
 * share one string adapter, and verification is handed to the VerificationV3DTO adapter obtained
 * from the same Moshi.
 */
package com.belbero.waas.useractivity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class DocumentV3DTOJsonAdapter(
	moshi: Moshi,
) : JsonAdapter<DocumentV3DTO>() {
	/**
	 * Positions in this list are the indices selectName returns, so reordering it without
	 * renumbering the when branches in fromJson would store values in the wrong fields.
	 */
	private val options: JsonReader.Options =
		JsonReader.Options.of(
			"id",
			"documentType",
			"expires",
			"lastName",
			"firstName",
			"added",
			"verification",
		)
	private val stringAdapter: JsonAdapter<String> =
		moshi.adapter(String::class.java, emptySet(), "id")
	/**
	 * Both string adapters come from the same lookup; only this one's results are allowed to stay
	 * null.
	 */
	private val nullableStringAdapter: JsonAdapter<String?> =
		moshi.adapter(String::class.java, emptySet(), "expires")
	private val verificationV3DTOAdapter: JsonAdapter<VerificationV3DTO> =
		moshi.adapter(VerificationV3DTO::class.java, emptySet(), "verification")

	override fun toString(): String =
		buildString(35) {
			append("GeneratedJsonAdapter").append('(').append("DocumentV3DTO").append(')')
		}

	override fun fromJson(reader: JsonReader): DocumentV3DTO {
		var id: String? = null
		var documentType: String? = null
		var expires: String? = null
		var lastName: String? = null
		var firstName: String? = null
		var added: String? = null
		var verification: VerificationV3DTO? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 ->
					id =
						stringAdapter.fromJson(reader)
							?: throw Util.unexpectedNull("id", "id", reader)
				1 ->
					documentType =
						stringAdapter.fromJson(reader)
							?: throw Util.unexpectedNull("documentType", "documentType", reader)
				// An explicit null and a missing key both leave expires null.
				2 -> expires = nullableStringAdapter.fromJson(reader)
				3 ->
					lastName =
						stringAdapter.fromJson(reader)
							?: throw Util.unexpectedNull("lastName", "lastName", reader)
				4 ->
					firstName =
						stringAdapter.fromJson(reader)
							?: throw Util.unexpectedNull("firstName", "firstName", reader)
				5 -> added = nullableStringAdapter.fromJson(reader)
				6 ->
					verification =
						verificationV3DTOAdapter.fromJson(reader)
							?: throw Util.unexpectedNull("verification", "verification", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Required fields are checked only here, after the whole object is read; the first missing
		// one in argument order throws with its Kotlin and JSON names.
		return DocumentV3DTO(
			id = id ?: throw Util.missingProperty("id", "id", reader),
			documentType =
				documentType
					?: throw Util.missingProperty("documentType", "documentType", reader),
			expires = expires,
			lastName =
				lastName
					?: throw Util.missingProperty("lastName", "lastName", reader),
			firstName =
				firstName
					?: throw Util.missingProperty("firstName", "firstName", reader),
			added = added,
			verification =
				verification
					?: throw Util.missingProperty("verification", "verification", reader),
		)
	}

	override fun toJson(
		writer: JsonWriter,
		value_: DocumentV3DTO?,
	) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		stringAdapter.toJson(writer, value_.id)
		writer.name("documentType")
		stringAdapter.toJson(writer, value_.documentType)
		// Unless the writer serializes nulls, a null expires or added drops its key from the
		// output.
		writer.name("expires")
		nullableStringAdapter.toJson(writer, value_.expires)
		writer.name("lastName")
		stringAdapter.toJson(writer, value_.lastName)
		writer.name("firstName")
		stringAdapter.toJson(writer, value_.firstName)
		writer.name("added")
		nullableStringAdapter.toJson(writer, value_.added)
		writer.name("verification")
		verificationV3DTOAdapter.toJson(writer, value_.verification)
		writer.endObject()
	}
}
