/*
 * Reads and writes a UserEmailDataDTO as a JSON object with the string keys emailId and
 * emailAddress. fromJson stores each recognised key in a nullable local, skips any other key along
 * with its value, and constructs the DTO after endObject. A key that is null or absent ends in an
 * exception. toJson always emits both keys, emailId first.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * [JsonAdapter] for [UserEmailDataDTO].
 */
public class UserEmailDataDTOJsonAdapter(moshi: Moshi) : JsonAdapter<UserEmailDataDTO>() {
  /**
   * The position of each name is the number that selectName returns, so reordering this list
   * requires matching changes to the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("emailId", "emailAddress")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "emailId")

  /**
   * 38 fits the label exactly: 21 characters of prefix, 16 of type name and 1 closing parenthesis.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("UserEmailDataDTO").append(')')
      }

  public override fun fromJson(reader: JsonReader): UserEmailDataDTO {
    var emailId: String? = null
    var emailAddress: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // skipName and then skipValue both have to run for an unknown key, so that the reader is
      // positioned at the next name before the loop continues.
      when (reader.selectName(options)) {
        0 -> emailId = this.stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("emailId", "emailId", reader)
        1 -> emailAddress = this.stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("emailAddress", "emailAddress", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both checks run only after the whole object has been consumed, so an input such as
    // {"emailId":"a"} fails here on emailAddress.
    return UserEmailDataDTO(
        emailId = emailId ?: throw Util.missingProperty("emailId", "emailId", reader),
        emailAddress = emailAddress ?: throw Util.missingProperty("emailAddress", "emailAddress",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value_`: UserEmailDataDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("emailId")
    this.stringAdapter.toJson(writer, value_.emailId)
    writer.name("emailAddress")
    this.stringAdapter.toJson(writer, value_.emailAddress)
    writer.endObject()
  }
}
