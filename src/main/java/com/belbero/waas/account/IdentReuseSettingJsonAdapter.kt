/*
 * Moshi adapter that reads and writes IdentReuseSetting objects. fromJson reads fields by name
 * into local variables and tracks in a bit mask whether identType was present. If it was, it calls
 * the primary constructor directly. If not, it calls the constructor Kotlin generates for default
 * arguments, through reflection, so the declared default for identType applies. That constructor
 * is looked up once and cached in constructorRef. toJson always writes all three names in a fixed
 * order.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class IdentReuseSettingJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IdentReuseSetting>() {

    /**
     * The order here sets the indices that selectName returns in fromJson: 0 for id, 1 for
     * identType, 2 for reuseDisabled.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "identType", "reuseDisabled"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "id")

    private val nullableIdentTypeAdapter: JsonAdapter<IdentType?> =
        moshi.adapter(IdentType::class.java, emptySet(), "identType")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "reuseDisabled")

    /**
     * A JSON null for id or reuseDisabled throws unexpectedNull, and a missing key throws
     * missingProperty. Unknown keys are skipped, and if a key repeats, the later value wins.
     */
    override fun fromJson(reader: JsonReader): IdentReuseSetting {
        reader.beginObject()
        var id: String? = null
        var identType: IdentType? = null
        var reuseDisabled: Boolean? = null
        // Bit 1 is cleared once identType is read, so its default value is not applied
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> {
                    identType = nullableIdentTypeAdapter.fromJson(reader)
                    // -1 has every bit set; -3 is binary ...11111101, which clears only bit 1, the
                    // position of identType among the constructor parameters.
                    mask0 = -3
                }
                2 -> reuseDisabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("reuseDisabled", "reuseDisabled", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // When identType was read, no default is needed, so the normal constructor is used and
        // reflection is avoided.
        if (mask0 == -3) {
            return IdentReuseSetting(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                identType = identType,
                reuseDisabled = reuseDisabled
                    ?: throw Util.missingProperty("reuseDisabled", "reuseDisabled", reader)
            )
        }

        // The defaults constructor takes the three fields, then the Int mask, then a marker
        // parameter. With mask -1, every set bit tells it to use the default value for the
        // matching parameter that has one.
        var constructor = constructorRef
        if (constructor == null) {
            val signature = arrayOf(
                String::class.java, IdentType::class.java,
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructor = IdentReuseSetting::class.java.getDeclaredConstructor(*signature)
            constructorRef = constructor
        }

        // The marker argument is passed as null. Only the mask controls which defaults apply.
        return constructor.newInstance(
            id ?: throw Util.missingProperty("id", "id", reader),
            identType,
            reuseDisabled ?: throw Util.missingProperty("reuseDisabled", "reuseDisabled", reader),
            mask0,
            null
        )
    }

    /**
     * Volatile so that a constructor cached by one thread is seen by others. If two threads race,
     * each does the lookup and one result replaces the other.
     */
    @Volatile
    private var constructorRef: Constructor<IdentReuseSetting>? = null

    /**
     * identType goes through the nullable adapter, so a null value is emitted as a JSON null or
     * dropped, depending on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: IdentReuseSetting?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("identType")
        nullableIdentTypeAdapter.toJson(writer, value_.identType)
        writer.name("reuseDisabled")
        booleanAdapter.toJson(writer, value_.reuseDisabled)
        writer.endObject()
    }

    /**
     * Capacity 39 is the exact length: 21 for "GeneratedJsonAdapter(", 17 for "IdentReuseSetting",
     * 1 for ")".
     */
    override fun toString(): String = buildString(39) {
        append(
            "GeneratedJsonAdapter("
        )
        append("IdentReuseSetting")
        append(')')
    }
}
