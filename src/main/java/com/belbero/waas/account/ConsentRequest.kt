package com.belbero.waas.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Request for approving consent.
 *
 * @param session the login session.
 * @param oauth2Request the OAuth2 request.
 * @param basket the data related to data scopes
 * @param consentAutoApprovalEnabled boolean flag to enable/disable auto approval for consent.
 */
@JsonClass(generateAdapter = true)
internal data class ConsentRequest(
  @Json(name = "login_session") val session: String?,
  @Json(name = "oauth2Request") val oauth2Request: String? = null,
  @Json(name = "basket") val basket: MobileAuthBasketDTO? = null,
  @Json(name = "consentAutoApprovalEnabled") val consentAutoApprovalEnabled: Boolean = true,
) {

  /**
   * Only basketId is required; an absent or null grantedItems reads as null.
   */
  @JsonClass(generateAdapter = true)
  data class MobileAuthBasketDTO(
    @Json(name = "basketId") val basketId: String,
    @Json(name = "grantedItems") val grantedItems: List<MobileAuthScopeDTO>?,
  ) {

    /**
     * Both ids are required: JSON missing either, or giving null for it, fails to parse.
     */
    @JsonClass(generateAdapter = true)
    data class MobileAuthScopeDTO(
      @Json(name = "scopeId") val scopeId: String,
      @Json(name = "itemId") val itemId: String,
    )
  }
}
