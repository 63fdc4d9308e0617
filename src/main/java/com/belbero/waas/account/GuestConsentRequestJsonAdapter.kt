/*
 * Converts GuestConsentRequest to and from JSON with keys login_session and grantedClaims.
 * fromJson records in a bit mask whether grantedClaims appeared, because that parameter has a
 * default. When it appeared, the normal constructor is called. Otherwise a reflectively found
 * defaults constructor lets Kotlin supply the default.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class GuestConsentRequestJsonAdapter(moshi: Moshi) : JsonAdapter<GuestConsentRequest>() {
  private val options = JsonReader.Options.of("login_session", "grantedClaims")

  private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "loginSession")

  private val nullableListOfStringAdapter = moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "grantedClaims")

  /**
   * Cached after the first defaults-constructor lookup, so later parses skip reflection. Volatile
   * makes the stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<GuestConsentRequest>? = null

  override fun toString() = "GeneratedJsonAdapter(GuestConsentRequest)"

  override fun fromJson(reader: JsonReader): GuestConsentRequest {
    var loginSession: String? = null
    var grantedClaims: List<String>? = null
    // All bits start set. Bit 1 stands for grantedClaims and is cleared once that key is read,
    // even when its value is JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> loginSession = nullableStringAdapter.fromJson(reader)
        1 -> {
          grantedClaims = nullableListOfStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffd is -1 with bit 1 cleared, meaning grantedClaims was given, so no default is
    // needed.
    if (mask0 == 0xfffffffd.toInt()) {
      return GuestConsentRequest(
        loginSession = loginSession,
        grantedClaims = grantedClaims
      )
    } else {
      // Arguments are the two fields, the mask saying which defaults to apply, and a null marker.
      // For {"login_session":"s"} the mask stays -1 and grantedClaims gets its default null.
      val localConstructor = constructorRef ?:
          GuestConsentRequest::class.java.getDeclaredConstructor(String::class.java, List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also{ constructorRef = it }
      return localConstructor.newInstance(
        loginSession,
        grantedClaims,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: GuestConsentRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("login_session")
    nullableStringAdapter.toJson(writer, value_.loginSession)
    writer.name("grantedClaims")
    nullableListOfStringAdapter.toJson(writer, value_.grantedClaims)
    writer.endObject()
  }
}
