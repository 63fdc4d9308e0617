/*
 * Extension mappers turning account DTOs into the Parcelable consent models by copying each field
 * directly, with no validation or transformation.
 */
package com.belbero.waas.consent.data

import com.belbero.waas.account.ClientWithAcceptedConsentDTO
import com.belbero.waas.account.DetailedAcceptedConsentDataDTO

internal fun DetailedAcceptedConsentDataDTO.map() = DetailedAcceptedConsentData(
    requestedScopes = requestedScopes
)

internal fun ClientWithAcceptedConsentDTO.map() = ClientWithAcceptedConsent(
    clientId = clientId,
    clientName = clientName
)
