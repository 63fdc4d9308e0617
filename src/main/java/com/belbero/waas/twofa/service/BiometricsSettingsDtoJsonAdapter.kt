/*
 * Reads and writes BiometricsSettingsDto as a JSON object with five boolean keys. Three keys go
 * through a nullable adapter, so an explicit null or an absent key both leave that property null.
 * The two rollout keys go through a primitive adapter and fail on null during the loop or on
 * absence at construction. fromJson fills local slots in one pass and builds the DTO after
 * endObject. toJson emits all five keys in the same fixed order as the options table.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BiometricsSettingsDtoJsonAdapter(moshi: Moshi) : JsonAdapter<BiometricsSettingsDto>() {

    /**
     * The position of each name is the index selectName returns, from 0 for
     * partnerBiometricsEnabled to 4 for telematikFeatureEnabled, matching the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("partnerBiometricsEnabled",
            "telematikBiometricsEnabled",
            "showTelematikBiometrics",
            "settingsFeatureRolledOut",
            "telematikFeatureEnabled")

    /**
     * The boxed Boolean type lets this adapter accept and produce null; it serves all three
     * optional flags.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isPartnerBiometricsEnabled")

    /**
     * The primitive boolean type means a JSON null for a rollout flag is rejected, not stored.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isSettingsFeatureRolledOut")

    override fun toString(): String =
            buildString(43) {
                append("GeneratedJsonAdapter(BiometricsSettingsDto)")
            }

    override fun fromJson(reader: JsonReader): BiometricsSettingsDto {
        // All five slots start as null; for the last two, null after the loop means the key was
        // absent.
        var isPartnerBiometricsEnabled: Boolean? = null
        var isTiBiometricsEnabled: Boolean? = null
        var showTiBiometrics: Boolean? = null
        var isSettingsFeatureRolledOut: Boolean? = null
        var isTiFeatureEnabled: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No null check on the optional flags, so {"partnerBiometricsEnabled":null} and a
                // missing key give the same result.
                0 -> isPartnerBiometricsEnabled = nullableBooleanAdapter.fromJson(reader)
                1 -> isTiBiometricsEnabled = nullableBooleanAdapter.fromJson(reader)
                2 -> showTiBiometrics = nullableBooleanAdapter.fromJson(reader)
                // Only these two required flags throw unexpectedNull on an explicit null, naming
                // both the property and its JSON key.
                3 -> isSettingsFeatureRolledOut = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isSettingsFeatureRolledOut",
                                "settingsFeatureRolledOut", reader)
                4 -> isTiFeatureEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isTiFeatureEnabled",
                        "telematikFeatureEnabled", reader)
                -1 -> {
                    // Unknown keys are skipped name and value together, so extra fields sent in
                    // the response do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"settingsFeatureRolledOut":false,"telematikFeatureEnabled":true} yields a DTO
        // with the three optional flags null and the two required flags false and true.
        return BiometricsSettingsDto(
                isPartnerBiometricsEnabled = isPartnerBiometricsEnabled,
                isTiBiometricsEnabled = isTiBiometricsEnabled,
                showTiBiometrics = showTiBiometrics,
                isSettingsFeatureRolledOut = isSettingsFeatureRolledOut ?: throw Util.missingProperty("isSettingsFeatureRolledOut", "settingsFeatureRolledOut", reader),
                isTiFeatureEnabled = isTiFeatureEnabled ?: throw Util.missingProperty("isTiFeatureEnabled", "telematikFeatureEnabled", reader)
        )
    }

    override fun toJson(writer: JsonWriter,
                        value_: BiometricsSettingsDto?) {
        // A null DTO throws rather than writing JSON null; nullSafe wrapping is the way to allow
        // it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("partnerBiometricsEnabled")
        // For a null optional flag the writer gets a null value after the name, and its
        // serializeNulls setting decides whether the pair is written or dropped.
        nullableBooleanAdapter.toJson(writer, value_.isPartnerBiometricsEnabled)
        writer.name("telematikBiometricsEnabled")
        nullableBooleanAdapter.toJson(writer, value_.isTiBiometricsEnabled)
        writer.name("showTelematikBiometrics")
        nullableBooleanAdapter.toJson(writer, value_.showTiBiometrics)
        writer.name("settingsFeatureRolledOut")
        booleanAdapter.toJson(writer, value_.isSettingsFeatureRolledOut)
        writer.name("telematikFeatureEnabled")
        booleanAdapter.toJson(writer, value_.isTiFeatureEnabled)
        writer.endObject()
    }
}
