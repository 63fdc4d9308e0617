/*
 * Translates each subtype of the parsed status response into the matching AccountStatus variant,
 * carrying the login session through every branch. A single when expression dispatches on the
 * runtime type. Nested DTOs such as baskets and terms documents go through the map extension
 * functions at the bottom, which recurse level by level. Option lists are converted with the from
 * or fromDto helpers. Any response subtype not listed falls into an Unhandled status that keeps
 * the raw response.
 */
package com.belbero.waas.account

import com.belbero.waas.AuthentMethodOption
import com.belbero.waas.GuestLoginOption
import com.belbero.waas.IdentMethodOption
import com.belbero.waas.PendingAttributeCheck
import com.belbero.waas.TermsAndConditionsSelector
import com.belbero.waas.account.AbstractStatusResponse.Authorized
import com.belbero.waas.account.AbstractStatusResponse.ConsentRequired
import com.belbero.waas.account.AbstractStatusResponse.GuestConsentRequired
import com.belbero.waas.account.AbstractStatusResponse.Pending
import com.belbero.waas.account.AbstractStatusResponse.Prerequisites
import com.belbero.waas.account.AbstractStatusResponse.SpAuthenticated
import com.belbero.waas.account.AbstractStatusResponse.SpRedirect
import com.belbero.waas.from
import com.belbero.waas.service.requesthandlers.auth.fromDto

/**
 * Holds no state, so one instance can map any number of responses.
 */
internal class ResponseToAccountStatusMapper {
    /**
     * The when picks the first matching is-check, so a subtype placed after a broader check would
     * never be reached. Because of the else branch, a response subtype without its own case still
     * compiles and maps to Unhandled rather than failing.
     */
    fun map(response: AbstractStatusResponse): AccountStatus {
        return when (response) {
            is Prerequisites.LoginRequired -> AccountStatus.Prerequisites.LoginRequired(
                response.loginSession,
            )

            is Prerequisites.EmailVerificationRequired -> AccountStatus.Prerequisites.EmailVerificationRequired(
                response.loginSession,
                response.email,
            )

            is Prerequisites.NfaMissing -> AccountStatus.Prerequisites.NFARequired(
                response.loginSession,
            )

            is Prerequisites.RegistrationRequired -> AccountStatus.Prerequisites.RegistrationRequired(
                response.loginSession,
                response.loginHint,
            )

            is Prerequisites.TermsConditionsConfirmationRequired -> AccountStatus.Prerequisites.TermsConditionsConfirmationRequired(
                response.loginSession,
                response.termsAndConditions.map()
            )

            is Prerequisites.EgkAuthRequired -> AccountStatus.Prerequisites.AuthRequired.EgkAuthRequired(
                response.loginSession,
            )

            is Prerequisites.EidAuthRequired -> AccountStatus.Prerequisites.AuthRequired.EidAuthRequired(
                response.loginSession,
            )

            is Prerequisites.VerifiedDocumentMissing -> AccountStatus.Prerequisites.VerifiedDocumentRequired(
                response.loginSession,
                options = response.options.mapNotNull {
                    // mapNotNull drops any option for which from returns null. For example, three
                    // options with one unconvertible yield a list of two.
                    IdentMethodOption.from(it)
                },
                pendingOptions = response.pendingAttributeChecks?.map {
                    // A null pendingAttributeChecks becomes an empty list. Otherwise every check
                    // is kept, because this uses map rather than mapNotNull.
                    PendingAttributeCheck.from(it)
                } ?: listOf(),
            )

            is Prerequisites.DeviceBindingRenewalRequired -> AccountStatus.Prerequisites.DeviceBindingRenewalRequired(
                response.loginSession,
                options = response.options.mapNotNull { IdentMethodOption.from(it) },
                eCareLink = response.deviceBindingInfo.links.eCareLink,
                ePrescriptionLink = response.deviceBindingInfo.links.ePrescriptionLink,
            )

            is Prerequisites.DeviceBindingRenewalInProgress -> AccountStatus.Prerequisites.DeviceBindingRenewalInProgress(
                response.loginSession,
            )

            is Prerequisites.AuthentMethodRequired -> AccountStatus.Prerequisites.AuthentMethodRequired(
                response.loginSession,
                options = response.options.mapNotNull { AuthentMethodOption.from(it) },
            )

            is Prerequisites.UserMigrationRequired -> AccountStatus.Prerequisites.UserMigrationRequired(
                response.loginSession,
                response.requestUrl
            )

            is Prerequisites.BiometricsConsentRequired -> AccountStatus.Prerequisites.BiometricsConsentRequired(
                response.loginSession,
                options = response.options.map { it.fromDto() }
            )

            is Pending -> AccountStatus.Pending(
                response.loginSession, response.transactionId, response.interactionHash,
            )

            is Authorized -> AccountStatus.Authorized(
                response.loginSession,
                response.accessToken,
                response.refreshToken,
            )

            is ConsentRequired -> AccountStatus.ConsentRequired(
                response.loginSession,
                response.basket.map(),
            )

            is GuestConsentRequired -> AccountStatus.GuestConsentRequired(
                response.loginSession,
                response.claims,
            )

            is SpAuthenticated -> AccountStatus.SpAuthenticated(
                response.loginSession,
            )

            is SpRedirect -> AccountStatus.SpRedirect(
                response.redirectUri,
                response.loginSession,
                response.isQrAuth,
                response.accountBlockedUntil,
            )

            is Prerequisites.DocumentUpgradeRequired -> AccountStatus.Prerequisites.DocumentUpgradeRequired(
                response.loginSession,
                response.options.mapNotNull { IdentMethodOption.from(it) }
            )

            is Prerequisites.OtpAuthenticationRequired -> AccountStatus.Prerequisites.OtpAuthenticationRequired(
                response.loginSession,
                response.qrAuthFlow,
            )

            is Prerequisites.GuestLoginRequired -> AccountStatus.Prerequisites.GuestLoginRequired(
                response.loginSession,
                response.qrAuthFlow,
                response.options.map { GuestLoginOption.from(it) },
            )

            else -> AccountStatus.Unhandled(response.loginSession, response)
        }
    }
}

/**
 * Copies the basket fields directly and converts the scopes, which in turn convert their items and
 * details. A basket with 2 scopes of 3 items each produces 6 Item objects.
 */
internal fun BasketDTO.map() = AccountStatus.Basket(
  basketId = basketId,
  sourceDataSubmissionInfo = sourceDataSubmissionInfo,
  basketType = basketType,
  scopes = scopes.map { it.map() }
)

/**
 * Keeps the mandatory flag and scope values as given, and maps the items in list order.
 */
internal fun BasketDTO.ScopeDTO.map() = AccountStatus.Basket.Scope(
  scopeId = scopeId,
  displayName = displayName,
  mandatory = mandatory,
  items = items.map { it.map() }
)

/**
 * Each item's data list of details is mapped one-to-one, preserving order.
 */
internal fun BasketDTO.ScopeDTO.ItemDTO.map() = AccountStatus.Basket.Scope.Item(
  itemId = itemId,
  data = data.map { it.map() }
)

internal fun BasketDTO.ScopeDTO.ItemDTO.DetailDTO.map() = AccountStatus.Basket.Scope.Item.Detail(
  name = name,
  value = value
)

/**
 * privacyStatement and termsOfUse are converted unconditionally. consentDataProcessing is optional
 * and stays null when the DTO has none.
 */
internal fun TermsAndConditionsDTO.map() = TermsAndConditionsSelector.TermsAndConditions(
  privacyStatement = privacyStatement.map(),
  termsOfUse = termsOfUse.map(),
  consentDataProcessing = consentDataProcessing?.map()
)

/**
 * Field-for-field copy into the selector's document type, used for each of the terms documents
 * above.
 */
internal fun TermsAndConditionsDocumentsDTO.map() = TermsAndConditionsSelector.TermsAndConditionsDocuments(
  documentName = documentName,
  documentVersion = documentVersion,
  documentUrl = documentUrl
)
