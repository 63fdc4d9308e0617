/*
 * Converts TransactionDetails to and from JSON with Moshi. fromJson collects eight fields by wire
 * name into nullable locals, then builds the object only after the closing brace. The two required
 * fields, transactionId and interactionHash, are checked at two points: an explicit JSON null
 * fails as soon as it is read, and an absent key fails at construction. toJson writes all eight
 * names in a fixed order, using the wire names rather than the property names.
 */
package com.belbero.waas.utils.errorhandling

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TransactionDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<TransactionDetails>() {

    /**
     * The position of each name here is the number selectName returns, so the branches in fromJson
     * must follow this order. The list holds wire names, so "nfaUserId" is the key that fills
     * userEmail.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("transactionId",
        "transactionType",
        "nfaUserId",
        "nfaAction",
        "soDeviceId",
        "deviceName",
        "interactionHash",
        "status")

    /**
     * The non-null String adapter is shared by transactionId and interactionHash.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "transactionId")

    /**
     * The enum is declared without a generated adapter, so Moshi supplies its own enum handling
     * here, which matches by constant name.
     */
    private val nullableTransactionTypeAdapter: JsonAdapter<TransactionType?> =
        moshi.adapter(
        TransactionType::class.java,
        emptySet(), "transactionType")

    /**
     * One nullable String adapter serves userEmail, nfaAction, soDeviceId and deviceName.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java,
            emptySet(),
            "userEmail")

    private val nullableTransactionStatusAdapter: JsonAdapter<TransactionStatus?> =
        moshi.adapter(
        TransactionStatus::class.java, emptySet(), "status")

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("TransactionDetails").append(')')
    }

    override fun fromJson(reader: JsonReader): TransactionDetails {
        var transactionId: String? = null
        var transactionType: TransactionType? = null
        var userEmail: String? = null
        var nfaAction: String? = null
        var soDeviceId: String? = null
        var deviceName: String? = null
        var interactionHash: String? = null
        var status: TransactionStatus? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit "transactionId": null throws here, before the rest of the object is
                // read.
                0 -> transactionId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("transactionId",
                        "transactionId",
                        reader)
                1 -> transactionType = nullableTransactionTypeAdapter.fromJson(reader)
                2 -> userEmail = nullableStringAdapter.fromJson(reader)
                3 -> nfaAction = nullableStringAdapter.fromJson(reader)
                4 -> soDeviceId = nullableStringAdapter.fromJson(reader)
                5 -> deviceName = nullableStringAdapter.fromJson(reader)
                // interactionHash follows the same rule as transactionId: it is required, and an
                // explicit null fails at once.
                6 -> interactionHash = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("interactionHash",
                        "interactionHash",
                        reader)
                // Status is nullable, so an explicit JSON null is kept as null rather than
                // rejected.
                7 -> status = nullableTransactionStatusAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and then the value keeps the reader aligned on the next
                    // entry when the key is not recognised.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required key that never appeared is still null here, and missingProperty throws. For
        // example, {"transactionId":"t1"} fails on interactionHash.
        return TransactionDetails(
            transactionId = transactionId ?: throw Util.missingProperty("transactionId",
                "transactionId",
                reader),
            transactionType = transactionType,
            userEmail = userEmail,
            nfaAction = nfaAction,
            soDeviceId = soDeviceId,
            deviceName = deviceName,
            interactionHash = interactionHash ?: throw Util.missingProperty("interactionHash",
                "interactionHash",
                reader),
            status = status,
        )
    }

    override fun toJson(writer: JsonWriter, value: TransactionDetails?) {
        // A null value is rejected; wrap the adapter with nullSafe() when null must be written.
        if (value == null) {
            throw NullPointerException("value_ " +
                    "was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("transactionId")
        stringAdapter.toJson(writer, value.transactionId)
        writer.name("transactionType")
        nullableTransactionTypeAdapter.toJson(writer, value.transactionType)
        // The userEmail property goes back out under the wire key nfaUserId, matching what
        // fromJson reads.
        writer.name("nfaUserId")
        nullableStringAdapter.toJson(writer, value.userEmail)
        writer.name("nfaAction")
        nullableStringAdapter.toJson(writer, value.nfaAction)
        writer.name("soDeviceId")
        nullableStringAdapter.toJson(writer, value.soDeviceId)
        writer.name("deviceName")
        nullableStringAdapter.toJson(writer, value.deviceName)
        writer.name("interactionHash")
        stringAdapter.toJson(writer, value.interactionHash)
        writer.name("status")
        nullableTransactionStatusAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
