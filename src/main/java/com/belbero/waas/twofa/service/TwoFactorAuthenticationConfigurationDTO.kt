/*
 * Moshi data class that holds the configuration decoded from getTwoFactorConfiguration. Every
 * property is nullable, so a JSON null for any key gives null rather than an error. Only status
 * and externalDeviceId also default to null.
 */
package com.belbero.waas.twofa.service

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class TwoFactorAuthenticationConfigurationDTO(

  @Json(name = "nfaConfigurationId")
  public val nfaConfigurationId: String?,
  public val status: String? = null,
  @Json(name = "soDeviceId")
  public val soDeviceId: String?,
  public val externalDeviceId: String? = null,
  public val deviceName: String?,
  public val biometricIdEnabled: Boolean?,
  public val passwordChangeEnabled: Boolean?,
  public val passwordResetEnabled: Boolean?,
  public val preferredContactChannelChangeEnabled: Boolean?,
  public val verifiedDataSubmissionEnabled: Boolean?,

  @Json(name = "belberoLoginEnabled")
  public val belberoLoginEnabled: Boolean?,

  public val nonVerifiedDataSubmissionEnabled: Boolean?,
  public val pinType: PinType?,

)
