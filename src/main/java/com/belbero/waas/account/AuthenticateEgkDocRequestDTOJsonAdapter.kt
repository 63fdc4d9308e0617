/*
 * Reads and writes AuthenticateEgkDocRequestDTO as a JSON object with snake_case keys, using
 * Moshi's streaming API. fromJson collects each field into a local variable and throws if
 * login_session or signed_jwt is missing or null. It also records in a bit mask which optional
 * keys appeared. When both optional keys appeared it calls the primary constructor; otherwise it
 * calls Kotlin's defaults constructor through reflection, so absent fields keep their declared
 * defaults.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress("unused", "DeprecatedCallableAddReplaceWith")
public class AuthenticateEgkDocRequestDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<AuthenticateEgkDocRequestDTO>() {
  /**
   * The index order drives the when below: 0 is email, 1 is auth_id, 2 is login_session, 3 is
   * signed_jwt, and -1 is anything else.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("email", "auth_id", "login_session", "signed_jwt")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "email")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loginSession")

  /**
   * The constructor is looked up the first time it is needed and then cached; two threads racing
   * here each store an equivalent Constructor.
   */
  @Volatile
  private var constructorRef: Constructor<AuthenticateEgkDocRequestDTO>? = null

  public override fun fromJson(reader: JsonReader): AuthenticateEgkDocRequestDTO {
    reader.beginObject()
    var email: String? = null
    var authId: String? = null
    var loginSession: String? = null
    var signedJwt: String? = null
    // With all bits set, every optional parameter uses its default; bit 0 stands for email and bit
    // 1 for authId.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          authId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          // .loginSession is required and non-null
          loginSession = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("loginSession", "login_session", reader)
        }
        3 -> {
          // .signedJwt is required and non-null
          signedJwt = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("signedJwt", "signed_jwt", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 with bits 0 and 1 cleared is -4, so this branch runs only when both email and auth_id
    // were present, even if their values were explicit nulls.
    if (mask0 == -4) {
      return AuthenticateEgkDocRequestDTO(
          email = email,
          authId = authId,
          loginSession = loginSession ?: throw Util.missingProperty("loginSession", "login_session", reader),
          signedJwt = signedJwt ?: throw Util.missingProperty("signedJwt", "signed_jwt", reader)
      )
    } else {
      // For example, with only email present the mask is -2; bit 1 is still set, which tells the
      // constructor to use authId's default.
      val localConstructorRef = constructorRef
          ?: AuthenticateEgkDocRequestDTO::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      return localConstructorRef.newInstance(
          email,
          authId,
          loginSession ?: throw Util.missingProperty("loginSession", "login_session", reader),
          signedJwt ?: throw Util.missingProperty("signedJwt", "signed_jwt", reader),
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: AuthenticateEgkDocRequestDTO?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("auth_id")
    nullableStringAdapter.toJson(writer, value_.authId)
    writer.name("login_session")
    stringAdapter.toJson(writer, value_.loginSession)
    writer.name("signed_jwt")
    stringAdapter.toJson(writer, value_.signedJwt)
    writer.endObject()
  }

  /**
   * 50 is exactly the length of "GeneratedJsonAdapter(AuthenticateEgkDocRequestDTO)".
   */
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("AuthenticateEgkDocRequestDTO").append(')')
    }
}
