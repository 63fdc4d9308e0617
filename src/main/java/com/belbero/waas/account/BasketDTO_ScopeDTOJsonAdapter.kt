/*
 * Reads and writes a ScopeDTO as JSON, where mandatory may be left out and then takes its Kotlin
 * default. fromJson tracks in an int bit mask whether mandatory was read. If it was, fromJson
 * calls the ordinary constructor; if not, it calls through reflection the constructor that takes
 * the mask and fills in the defaulted parameters. That reflective constructor is looked up once
 * and then kept in a volatile field.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.belbero.waas.account.BasketDTO.ScopeDTO
import com.belbero.waas.account.BasketDTO.ScopeDTO.ItemDTO
import java.lang.reflect.Constructor

public class BasketDTO_ScopeDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ScopeDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("scopeId", "displayName",
      "mandatory", "dataItems")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "scopeId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "displayName")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "mandatory")

  private val listOfItemDTOAdapter: JsonAdapter<List<ScopeDTO.ItemDTO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ItemDTO::class.java), emptySet(),
      "items")

  @Volatile
  private var constructorRef: Constructor<ScopeDTO>? = null

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("BasketDTO.ScopeDTO").append(')') }

  public override fun fromJson(reader: JsonReader): ScopeDTO {
      var scopeId: String? = null
      var displayName: String? = null
      var mandatory: Boolean? = false
      var items: List<ScopeDTO.ItemDTO>? = null
      // All bits start set, meaning every parameter takes its default; clearing bit 2 (0xfffffffb
      // is -1 with the 4 bit off) marks the third parameter, mandatory, as supplied.
      var mask0 = -1
      reader.beginObject()
      while (reader.hasNext()) {
        when (reader.selectName(options)) {
          0 -> scopeId = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("scopeId", "scopeId", reader)
          1 -> {
            // JSON null is accepted here, and an absent key also leaves displayName null.
            displayName = nullableStringAdapter.fromJson(reader)
          }
          2 -> {
            mandatory = booleanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("mandatory", "mandatory", reader)
            mask0 = mask0 and 0xfffffffb.toInt()
          }
          3 -> items = listOfItemDTOAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("items", "dataItems", reader)
          -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
          }
        }
      }
      reader.endObject()
      // The mask equals 0xfffffffb only when mandatory was read (-1 and 0xfffffffb gives
      // 0xfffffffb), so every value is known and the plain constructor is enough.
      if (mask0 == 0xfffffffb.toInt()) {
        return ScopeDTO(
            scopeId = scopeId ?: throw Util.missingProperty("scopeId", "scopeId", reader),
            displayName = displayName,
            mandatory = mandatory as Boolean,
            items = items ?: throw Util.missingProperty("items", "dataItems", reader)
        )
      }
      val localConstructor = this.constructorRef ?:
          ScopeDTO::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // The arguments are the four fields, the mask and a null marker. With bit 2 still set, the
      // constructor ignores the passed false and applies the declared default; required fields
      // still throw missingProperty when absent.
      return localConstructor.newInstance(
          scopeId ?: throw Util.missingProperty("scopeId", "scopeId", reader),
          displayName,
          mandatory,
          items ?: throw Util.missingProperty("items", "dataItems", reader),
          mask0,
          null
      )
  }

  public override fun toJson(writer: JsonWriter, value_: ScopeDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("scopeId")
    stringAdapter.toJson(writer, value_.scopeId)
    writer.name("displayName")
    // A null displayName is written as an explicit JSON null, not left out.
    nullableStringAdapter.toJson(writer, value_.displayName)
    writer.name("mandatory")
    booleanAdapter.toJson(writer, value_.mandatory)
    writer.name("dataItems")
    listOfItemDTOAdapter.toJson(writer, value_.items)
    writer.endObject()
  }
}
