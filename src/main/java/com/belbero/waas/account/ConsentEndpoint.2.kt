package com.belbero.waas.account

import com.belbero.waas.consent.MobileAuthBasket
import com.belbero.waas.consent.data.ClientWithAcceptedConsent
import com.belbero.waas.consent.data.DetailedAcceptedConsentData
import com.belbero.waas.utils.errorhandling.WaaSResult

/**
 * Consent calls report server and mapping failures as Failure values; coroutine cancellation is
 * still thrown.
 */
internal interface ConsentEndpoint {

    suspend fun giveConsent(
        loginSession: String,
        requestUrl: String,
        basket: MobileAuthBasket
    ): WaaSResult<AccountStatus>

    suspend fun guestGiveConsent(
        loginSession: String,
        requestUrl: String,
        claims: List<String>
    ): WaaSResult<AccountStatus>

    suspend fun rejectConsent(
        loginSession: String,
        requestUrl: String,
        basket: MobileAuthBasket
    ): WaaSResult<AccountStatus>

    suspend fun rejectGuestConsent(
        loginSession: String
    ): WaaSResult<AccountStatus>

    suspend fun getUserAcceptedConsents(): WaaSResult<List<ClientWithAcceptedConsent>>

    suspend fun getDetailedAcceptedConsentData(clientId: String): WaaSResult<DetailedAcceptedConsentData>

    suspend fun deleteAcceptedConsentData(clientId: String): WaaSResult<Unit>

}

/**
 * A null grantedItems stays null rather than becoming an empty list, and basketId is copied
 * unchanged.
 */
internal fun MobileAuthBasket.map(): ConsentRequest.MobileAuthBasketDTO {
    return ConsentRequest.MobileAuthBasketDTO(
        basketId = basketId,
        grantedItems = grantedItems?.map { it.map() }
    )
}

/**
 * Copies scopeId and itemId one to one into the request form.
 */
internal fun MobileAuthBasket.MobileAuthScope.map(): ConsentRequest.MobileAuthBasketDTO.MobileAuthScopeDTO {
    return ConsentRequest.MobileAuthBasketDTO.MobileAuthScopeDTO(
        scopeId = scopeId,
        itemId = itemId
    )
}
