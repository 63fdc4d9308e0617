/*
 * Reads and writes TransactionAvailabilityRequestDTO as a JSON object with nullable email and
 * authId. fromJson records which keys appeared in a bitmask. If both appeared, it calls the
 * constructor directly; otherwise it calls the synthetic defaults constructor by reflection, so
 * absent fields take their defaults. That constructor is looked up once and cached in a volatile
 * field.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TransactionAvailabilityRequestDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TransactionAvailabilityRequestDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("email", "authId")

  /**
   * One nullable adapter serves both keys, so an explicit JSON null is accepted for either.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email")

  @Volatile
  private var constructorRef: Constructor<TransactionAvailabilityRequestDTO>? = null

  override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("TransactionAvailabilityRequestDTO").append(')') }

  override fun fromJson(reader: JsonReader): TransactionAvailabilityRequestDTO {
    var email: String? = null
    var authId: String? = null
    // All bits start set. Bit 0 clears when email is read and bit 1 when authId is read, even if
    // the value was null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          authId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc is -1 with its two low bits cleared, meaning both keys were present. With only
    // email present, mask0 is 0xfffffffe and the reflective path runs.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TransactionAvailabilityRequestDTO(
          email = email,
          authId = authId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: TransactionAvailabilityRequestDTO::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The mask tells the defaults constructor which arguments to replace with their declared
      // defaults.
      return localConstructor.newInstance(
          email,
          authId,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TransactionAvailabilityRequestDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("authId")
    nullableStringAdapter.toJson(writer, value_.authId)
    writer.endObject()
  }
}
