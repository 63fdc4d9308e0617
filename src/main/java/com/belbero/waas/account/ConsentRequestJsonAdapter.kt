/*
 * Reads and writes ConsentRequest as a JSON object with Moshi, mapping its four properties to the
 * keys login_session, oauth2Request, basket and consentAutoApprovalEnabled. While reading,
 * fromJson records in a bit mask which defaulted properties appeared. It then calls either the
 * primary constructor or Kotlin's default-argument constructor, which is found by reflection and
 * cached in constructorRef. Basket values go through whatever adapter Moshi supplies for
 * MobileAuthBasketDTO.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
internal class ConsentRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ConsentRequest>() {

  /**
   * Option indexes 0 to 3 follow this order and are matched by the branches in fromJson, so any
   * reordering of keys must be mirrored there.
   */
  private val options = JsonReader.Options.of(
    "login_session", "oauth2Request", "basket",
    "consentAutoApprovalEnabled"
  )

  private val nullableStringAdapter = moshi.adapter<String?>(
    String::class.java, emptySet(),
    "session"
  )

  private val nullableMobileAuthBasketDTOAdapter =
    moshi.adapter<ConsentRequest.MobileAuthBasketDTO?>(
      ConsentRequest.MobileAuthBasketDTO::class.java,
      emptySet(), "basket"
    )

  private val booleanAdapter = moshi.adapter<Boolean>(
    Boolean::class.javaPrimitiveType,
    emptySet(), "consentAutoApprovalEnabled"
  )

  /**
   * Filled on first use; Volatile makes the cached constructor visible across threads, and a race
   * only repeats the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ConsentRequest>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ConsentRequest)"

  override fun fromJson(reader: JsonReader): ConsentRequest {
    var result: ConsentRequest
    // Starts with every bit set, and each defaulted property that is read clears its own bit
    // (oauth2Request bit 1, basket bit 2, consentAutoApprovalEnabled bit 3); a bit still set tells
    // the default-argument constructor to use the declared default.
    var mask0 = -1
    var session: String? = null
    var oauth2Request: String? = null
    var basket: ConsentRequest.MobileAuthBasketDTO? = null
    // This initial value is never used as data: if the key is absent its bit stays set and the
    // constructor substitutes the declared default of true.
    var consentAutoApprovalEnabled: Boolean? = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        // session has no declared default, so it tracks no bit, and an absent key leaves it null.
        0 -> session = nullableStringAdapter.fromJson(reader)

        1 -> {
          oauth2Request = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }

        2 -> {
          basket = nullableMobileAuthBasketDTOAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }

        3 -> {
          // An explicit JSON null is rejected because the property is a non-null Boolean.
          consentAutoApprovalEnabled = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull(
                "consentAutoApprovalEnabled",
                "consentAutoApprovalEnabled", reader
              )
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
      }
    }
    reader.endObject()
    // All defaulted properties present: call the primary constructor directly
    result = if (mask0 == 0xFFFFFFF1.toInt()) {
      // Example: when all three defaulted keys are present, -1 with bits 1, 2 and 3 cleared equals
      // 0xFFFFFFF1, so no default is needed and no reflection happens.
      ConsentRequest(session, oauth2Request, basket, consentAutoApprovalEnabled!!)
    } else {
      // The parameter list is the four property types followed by the Int mask and the marker type
      // that Kotlin appends to the default-argument constructor.
      val localConstructor = constructorRef ?: ConsentRequest::class.java.getDeclaredConstructor(
        String::class.java,
        String::class.java, ConsentRequest.MobileAuthBasketDTO::class.java,
        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { constructorRef = it }
      // The trailing null fills the marker parameter.
      localConstructor.newInstance(
        session,
        oauth2Request,
        basket,
        consentAutoApprovalEnabled,
        mask0,
        null
      )
    }
    return result
  }


  override fun toJson(writer: JsonWriter, value_: ConsentRequest?) {
    if (value_ == null) {
      throw NullPointerException(
        "value_ was null! Wrap in .nullSafe() to write nullable values."
      )
    }
    // All four keys are written in a fixed order on every call.
    writer.beginObject()
    writer.name("login_session")
    nullableStringAdapter.toJson(writer, value_.session)
    writer.name("oauth2Request")
    nullableStringAdapter.toJson(writer, value_.oauth2Request)
    writer.name("basket")
    nullableMobileAuthBasketDTOAdapter.toJson(writer, value_.basket)
    writer.name("consentAutoApprovalEnabled")
    booleanAdapter.toJson(writer, value_.consentAutoApprovalEnabled)
    writer.endObject()
  }
}
