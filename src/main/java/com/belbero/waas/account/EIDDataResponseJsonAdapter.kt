/*
 * Converts EIDDataResponse objects to and from JSON objects through Moshi. Reading matches each
 * property name against a fixed name table by index and keeps each value in a local nullable
 * variable. It skips unknown names and builds the object only after the closing brace, so it can
 * report which required property never appeared. Writing emits every property in one fixed order,
 * which matches the table. Both directions share the two string adapters taken from the Moshi
 * instance, one for required and one for optional properties.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class EIDDataResponseJsonAdapter(moshi: Moshi) : JsonAdapter<EIDDataResponse>() {
    /**
     * selectName returns a position in this list, and the when branches in fromJson use those
     * positions as 0 to 28. Any insert or reorder here must renumber those branches, or values
     * land in the wrong variables.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "documentType",
            "idCardNumber", "academicTitle", "titleOfNobility", "cavState", "cavTimestamp", "lastName",
            "firstName", "maidenName", "pseudonym", "birthDate", "birthPlace", "citizenship", "issueDate",
            "issuingAuthority", "validUntil", "address", "addressCountry", "addressCity", "addressZipCode",
            "addressStreet", "addressStreetNumber", "added", "verificationMethod", "status", "title",
            "verificationDate", "belberoIdentTxnId")

    /**
     * Used for required properties in both directions. A JSON null read through it yields null,
     * which each required branch turns into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    /**
     * Resolves to the same String adapter as above; only the declared nullability differs. A JSON
     * null is kept as null for optional properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "idCardNumber")

    /**
     * Returns a fixed label that names the handled type, which shows up when adapters are printed
     * or logged.
     */
    public override fun toString(): String = "GeneratedJsonAdapter(EIDDataResponse)"

    /**
     * Each local starts as null, which is how the code tells a required property that never
     * appeared from one that was read. If a name repeats, the later value overwrites the earlier
     * one. For optional properties, an explicit JSON null and an absent name both end as null.
     */
    public override fun fromJson(reader: JsonReader): EIDDataResponse {
        var id: String? = null
        var documentType: String? = null
        var idCardNumber: String? = null
        var academicTitle: String? = null
        var titleOfNobility: String? = null
        var cavState: String? = null
        var cavTimestamp: String? = null
        var lastName: String? = null
        var firstName: String? = null
        var maidenName: String? = null
        var pseudonym: String? = null
        var birthDate: String? = null
        var birthPlace: String? = null
        var citizenship: String? = null
        var issueDate: String? = null
        var issuingAuthority: String? = null
        var validUntil: String? = null
        var address: String? = null
        var addressCountry: String? = null
        var addressCity: String? = null
        var addressZipCode: String? = null
        var addressStreet: String? = null
        var addressStreetNumber: String? = null
        var added: String? = null
        var verificationMethod: String? = null
        var status: String? = null
        var title: String? = null
        var verificationDate: String? = null
        var belberoIdentTxnId: String? = null
        // Fails if the next token is not an object, so a JSON array or primitive never reaches the
        // loop.
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns -1 for any name not in options, and the skip branch handles that case.
            when (reader.selectName(options)) {
                // Example: {"id": null} fails here at once with unexpectedNull for id, while an
                // object with no "id" at all fails later with missingProperty when the result is
                // built.
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)

                1 -> documentType = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("documentType", "documentType", reader)

                // Optional: a missing name, a JSON null or a string all succeed, and the first two
                // leave the value null.
                2 -> idCardNumber = nullableStringAdapter.fromJson(reader)
                3 -> academicTitle = nullableStringAdapter.fromJson(reader)
                4 -> titleOfNobility = nullableStringAdapter.fromJson(reader)
                5 -> cavState = nullableStringAdapter.fromJson(reader)
                6 -> cavTimestamp = nullableStringAdapter.fromJson(reader)
                7 -> lastName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("lastName", "lastName", reader)

                8 -> firstName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("firstName", "firstName", reader)

                9 -> maidenName = nullableStringAdapter.fromJson(reader)
                // Required, unlike maidenName just above, so a response without a pseudonym string
                // cannot be read.
                10 -> pseudonym = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("pseudonym", "pseudonym", reader)

                11 -> birthDate = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("birthDate", "birthDate", reader)

                12 -> birthPlace = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("birthPlace", "birthPlace", reader)

                13 -> citizenship = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("citizenship", "citizenship", reader)

                14 -> issueDate = nullableStringAdapter.fromJson(reader)
                15 -> issuingAuthority = nullableStringAdapter.fromJson(reader)
                16 -> validUntil = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("validUntil", "validUntil", reader)

                17 -> address = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("address", "address", reader)

                18 -> addressCountry = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("addressCountry", "addressCountry", reader)

                19 -> addressCity = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("addressCity", "addressCity", reader)

                20 -> addressZipCode = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("addressZipCode", "addressZipCode", reader)

                21 -> addressStreet = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("addressStreet", "addressStreet", reader)

                22 -> addressStreetNumber = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("addressStreetNumber", "addressStreetNumber", reader)

                23 -> added = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("added", "added", reader)

                24 -> verificationMethod = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("verificationMethod", "verificationMethod", reader)

                25 -> status = nullableStringAdapter.fromJson(reader)
                26 -> title = nullableStringAdapter.fromJson(reader)
                27 -> verificationDate = nullableStringAdapter.fromJson(reader)
                28 -> belberoIdentTxnId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("belberoIdentTxnId", "belberoIdentTxnId", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and its value must both be consumed so the next hasNext and
                    // selectName calls start at the following property.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before any missing-property check runs, so an error raised
        // below refers to a reader that has finished the object.
        reader.endObject()
        // The required checks run in argument order, so the first absent property is the one
        // reported. For example, with both lastName and firstName missing, the error names
        // lastName.
        return EIDDataResponse(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                documentType = documentType ?: throw Util.missingProperty("documentType",
                        "documentType", reader),
                idCardNumber = idCardNumber,
                academicTitle = academicTitle,
                titleOfNobility = titleOfNobility,
                cavState = cavState,
                cavTimestamp = cavTimestamp,
                lastName = lastName ?: throw Util.missingProperty("lastName", "lastName", reader),
                firstName = firstName ?: throw Util.missingProperty("firstName", "firstName", reader),
                maidenName = maidenName,
                pseudonym = pseudonym ?: throw Util.missingProperty("pseudonym", "pseudonym", reader),
                birthDate = birthDate ?: throw Util.missingProperty("birthDate", "birthDate", reader),
                birthPlace = birthPlace ?: throw Util.missingProperty("birthPlace", "birthPlace",
                        reader),
                citizenship = citizenship ?: throw Util.missingProperty("citizenship", "citizenship",
                        reader),
                issueDate = issueDate,
                issuingAuthority = issuingAuthority,
                validUntil = validUntil ?: throw Util.missingProperty("validUntil", "validUntil",
                        reader),
                address = address ?: throw Util.missingProperty("address", "address", reader),
                addressCountry = addressCountry ?: throw Util.missingProperty("addressCountry",
                        "addressCountry", reader),
                addressCity = addressCity ?: throw Util.missingProperty("addressCity", "addressCity",
                        reader),
                addressZipCode = addressZipCode ?: throw Util.missingProperty("addressZipCode",
                        "addressZipCode", reader),
                addressStreet = addressStreet ?: throw Util.missingProperty("addressStreet",
                        "addressStreet", reader),
                addressStreetNumber = addressStreetNumber ?: throw
                        Util.missingProperty("addressStreetNumber", "addressStreetNumber", reader),
                added = added ?: throw Util.missingProperty("added", "added", reader),
                verificationMethod = verificationMethod ?: throw
                        Util.missingProperty("verificationMethod", "verificationMethod", reader),
                status = status,
                title = title,
                verificationDate = verificationDate,
                belberoIdentTxnId = belberoIdentTxnId ?: throw
                        Util.missingProperty("belberoIdentTxnId", "belberoIdentTxnId", reader)
        )
    }

    /**
     * Rejects a null value outright instead of writing a JSON null; a caller that needs nulls has
     * to use the nullSafe wrapper.
     */
    public override fun toJson(writer: JsonWriter, value_: EIDDataResponse?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes all 29 names in table order. For optional properties holding null, whether the
        // name appears with a JSON null or is dropped depends on the writer's serializeNulls
        // setting.
        writer.beginObject()
        writer.name("id")
        // The non-null adapter is enough here because the required properties of EIDDataResponse
        // are read straight from the value.
        stringAdapter.toJson(writer, value_.id)
        writer.name("documentType")
        stringAdapter.toJson(writer, value_.documentType)
        writer.name("idCardNumber")
        nullableStringAdapter.toJson(writer, value_.idCardNumber)
        writer.name("academicTitle")
        nullableStringAdapter.toJson(writer, value_.academicTitle)
        writer.name("titleOfNobility")
        nullableStringAdapter.toJson(writer, value_.titleOfNobility)
        writer.name("cavState")
        nullableStringAdapter.toJson(writer, value_.cavState)
        writer.name("cavTimestamp")
        nullableStringAdapter.toJson(writer, value_.cavTimestamp)
        writer.name("lastName")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("firstName")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("maidenName")
        nullableStringAdapter.toJson(writer, value_.maidenName)
        writer.name("pseudonym")
        stringAdapter.toJson(writer, value_.pseudonym)
        writer.name("birthDate")
        stringAdapter.toJson(writer, value_.birthDate)
        writer.name("birthPlace")
        stringAdapter.toJson(writer, value_.birthPlace)
        writer.name("citizenship")
        stringAdapter.toJson(writer, value_.citizenship)
        writer.name("issueDate")
        nullableStringAdapter.toJson(writer, value_.issueDate)
        writer.name("issuingAuthority")
        nullableStringAdapter.toJson(writer, value_.issuingAuthority)
        writer.name("validUntil")
        stringAdapter.toJson(writer, value_.validUntil)
        writer.name("address")
        stringAdapter.toJson(writer, value_.address)
        writer.name("addressCountry")
        stringAdapter.toJson(writer, value_.addressCountry)
        writer.name("addressCity")
        stringAdapter.toJson(writer, value_.addressCity)
        writer.name("addressZipCode")
        stringAdapter.toJson(writer, value_.addressZipCode)
        writer.name("addressStreet")
        stringAdapter.toJson(writer, value_.addressStreet)
        writer.name("addressStreetNumber")
        stringAdapter.toJson(writer, value_.addressStreetNumber)
        writer.name("added")
        stringAdapter.toJson(writer, value_.added)
        writer.name("verificationMethod")
        stringAdapter.toJson(writer, value_.verificationMethod)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("verificationDate")
        nullableStringAdapter.toJson(writer, value_.verificationDate)
        writer.name("belberoIdentTxnId")
        stringAdapter.toJson(writer, value_.belberoIdentTxnId)
        writer.endObject()
    }
}
