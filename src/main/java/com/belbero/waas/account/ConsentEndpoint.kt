/*
 * Declares suspend consent operations that an implementation must provide, each wrapping its
 * outcome in WaaSResult, plus extension mappers that turn domain baskets into request DTOs. The
 * mappers nest: the basket mapper calls the scope mapper on each granted item. The
 * consent-decision calls are keyed by login session and return an AccountStatus, while the
 * accepted-consent queries and deletion are keyed by client id.
 */
package com.belbero.waas.account

import com.belbero.waas.consent.MobileAuthBasket
import com.belbero.waas.consent.data.ClientWithAcceptedConsent
import com.belbero.waas.consent.data.DetailedAcceptedConsentData
import com.belbero.waas.utils.errorhandling.WaaSResult

internal interface ConsentEndpoint {
    /**
     * Get all consents the user has given
     */
    suspend fun getUserAcceptedConsents(): WaaSResult<List<ClientWithAcceptedConsent>>

    /**
     * Give consent.
     */
    suspend fun giveConsent(
        loginSession: String,
        requestUrl: String,
        basket: MobileAuthBasket
    ): WaaSResult<AccountStatus>

    /**
     * Unlike the other consent decisions, this call takes only the login session, with no request
     * URL or basket.
     */
    suspend fun rejectGuestConsent(
        loginSession: String,
    ): WaaSResult<AccountStatus>

    /**
     * Guest form of giving consent, which passes claim strings instead of a MobileAuthBasket.
     */
    suspend fun guestGiveConsent(
        loginSession: String,
        requestUrl: String,
        claims: List<String>
    ): WaaSResult<AccountStatus>

    /**
     * Reject consent.
     */
    suspend fun rejectConsent(
        loginSession: String,
        requestUrl: String,
        basket: MobileAuthBasket,
    ): WaaSResult<AccountStatus>

    /**
     * Deletes the Consent Data for a specific client
     */
    suspend fun deleteAcceptedConsentData(
        clientId: String
    ): WaaSResult<Unit>

    /**
     * Get detailed Consent Data for a specific client
     */
    suspend fun getDetailedAcceptedConsentData(
        clientId: String
    ): WaaSResult<DetailedAcceptedConsentData>
}

/**
 * Keeps the basket id and maps each granted scope in order; a null grantedItems stays null rather
 * than becoming an empty list.
 */
internal fun MobileAuthBasket.map(): ConsentRequest.MobileAuthBasketDTO {
    return ConsentRequest.MobileAuthBasketDTO(
        basketId = basketId,
        grantedItems = grantedItems?.map { it.map() }
    )
}

internal fun MobileAuthBasket.MobileAuthScope.map(): ConsentRequest.MobileAuthBasketDTO.MobileAuthScopeDTO {
    return ConsentRequest.MobileAuthBasketDTO.MobileAuthScopeDTO(
        scopeId = scopeId,
        itemId = itemId
    )
}
