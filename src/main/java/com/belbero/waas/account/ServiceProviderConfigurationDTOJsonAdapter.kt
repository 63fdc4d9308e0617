/*
 * Converts ServiceProviderConfigurationDTO to and from JSON by matching each key against a fixed
 * options table and handing values to per-type adapters taken from the Moshi instance. fromJson
 * gathers fields into locals and records in a bit mask which defaultable fields were seen. It then
 * calls either the primary constructor or the Kotlin defaults constructor through reflection.
 * toJson writes every field back under its JSON key in the same order.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServiceProviderConfigurationDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ServiceProviderConfigurationDTO>() {
  /**
   * Order matters: selectName returns the index in this list, and the when branches and mask bits
   * in fromJson are keyed to those indices.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("serviceProviderId",
      "name", "icon", "colorCode", "hostingAppModeEnabled", "emailForgottenUrl",
      "helpUrl", "furtherSettingsUrl")

  /**
   * Shared by serviceProviderId and name, and both of them reject a JSON null.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "serviceProviderId")

  private val nullableIconAdapter: JsonAdapter<ServiceProviderConfigurationDTO.Icon?> =
      moshi.adapter(ServiceProviderConfigurationDTO.Icon::class.java, emptySet(), "icon")

  /**
   * Shared by the four optional string fields.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "colorCode")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "hostingAppModeEnabled")

  /**
   * Cached defaults constructor; two threads may both look it up on first use, and each stores an
   * equivalent reference.
   */
  @Volatile
  private var constructorRef: Constructor<ServiceProviderConfigurationDTO>? = null

  override fun toString(): String =
          buildString(53) {
    append("GeneratedJsonAdapter(").append("ServiceProviderConfigurationDTO").append(')')
  }


  override fun fromJson(reader: JsonReader): ServiceProviderConfigurationDTO {
    var serviceProviderId: String? = null
    var name: String? = null
    var icon: ServiceProviderConfigurationDTO.Icon? = null
    var colorCode: String? = null
    var hostingAppModeEnabled: Boolean? = null
    var emailForgottenUrl: String? = null
    var helpLoginUrl: String? = null
    var otherSettingsUrl: String? = null
    // Every bit starts set; the branches for the five parameters with defaults (indices 2, 3, 5,
    // 6, 7) clear their bit when the key appears, even if its value is null.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null fails here with unexpectedNull, while an absent key is caught
          // after the loop with missingProperty.
          serviceProviderId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "serviceProviderId", "serviceProviderId", reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        2 -> {
          icon = nullableIconAdapter.fromJson(reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          colorCode = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x8.inv()
        }
        4 -> {
          hostingAppModeEnabled = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "hostingAppModeEnabled", "hostingAppModeEnabled", reader)
        }
        5 -> {
          emailForgottenUrl = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x20.inv()
        }
        6 -> {
          helpLoginUrl = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x40.inv()
        }
        7 -> {
          otherSettingsUrl = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x80.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffff13 is -1 with bits 0x4, 0x8, 0x20, 0x40 and 0x80 cleared, which means all five
    // defaultable keys were present. Example: JSON without icon leaves 0x4 set, so mask is
    // 0xffffff17 and the reflective path below is taken.
    if (mask == 0xffffff13.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ServiceProviderConfigurationDTO(
          serviceProviderId = serviceProviderId ?: throw Util.missingProperty("serviceProviderId",
              "serviceProviderId", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          icon = icon,
          colorCode = colorCode,
          hostingAppModeEnabled = hostingAppModeEnabled ?: throw Util.missingProperty(
              "hostingAppModeEnabled", "hostingAppModeEnabled", reader),
          emailForgottenUrl = emailForgottenUrl,
          helpLoginUrl = helpLoginUrl,
          otherSettingsUrl = otherSettingsUrl
      )
    }
    // Reflectively invoke the synthetic defaults constructor (lazily cached)
    val localConstructor: Constructor<ServiceProviderConfigurationDTO> = this.constructorRef ?:
            ServiceProviderConfigurationDTO::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, ServiceProviderConfigurationDTO.Icon::class.java, String::class.java,
        Boolean::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
    // Set bits in mask tell the defaults constructor to use the declared default for that
    // parameter, so a missing icon becomes null. Bits 0, 1 and 4 stay set, but those parameters
    // have no defaults, so the required values are still checked here.
    return localConstructor.newInstance(
        serviceProviderId ?: throw Util.missingProperty("serviceProviderId", "serviceProviderId",
            reader),
        name ?: throw Util.missingProperty("name", "name", reader),
        icon,
        colorCode,
        hostingAppModeEnabled ?: throw Util.missingProperty("hostingAppModeEnabled",
            "hostingAppModeEnabled", reader),
        emailForgottenUrl,
        helpLoginUrl,
        otherSettingsUrl,
        mask,
        /* DefaultConstructorMarker */ null
    )
  }


  override fun toJson(writer: JsonWriter, value_: ServiceProviderConfigurationDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All eight keys are written each time, including optional ones holding null, which the writer
    // emits or drops by its own null setting. helpLoginUrl and otherSettingsUrl go out as helpUrl
    // and furtherSettingsUrl, so the output reads back through the same options table.
    writer.beginObject()
    writer.name("serviceProviderId")
    stringAdapter.toJson(writer, value_.serviceProviderId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("icon")
    nullableIconAdapter.toJson(writer, value_.icon)
    writer.name("colorCode")
    nullableStringAdapter.toJson(writer, value_.colorCode)
    writer.name("hostingAppModeEnabled")
    booleanAdapter.toJson(writer, value_.hostingAppModeEnabled)
    writer.name("emailForgottenUrl")
    nullableStringAdapter.toJson(writer, value_.emailForgottenUrl)
    writer.name("helpUrl")
    nullableStringAdapter.toJson(writer, value_.helpLoginUrl)
    writer.name("furtherSettingsUrl")
    nullableStringAdapter.toJson(writer, value_.otherSettingsUrl)
    writer.endObject()
  }
}
