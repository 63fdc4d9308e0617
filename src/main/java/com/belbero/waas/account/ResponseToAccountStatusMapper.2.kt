package com.belbero.waas.account

import com.belbero.waas.TermsAndConditionsSelector

/**
 * Scopes, items and details are mapped one to one, so the nesting and list order of the DTO carry
 * over unchanged.
 */
internal fun BasketDTO.map() = AccountStatus.Basket(
  basketId = basketId,
  sourceDataSubmissionInfo = sourceDataSubmissionInfo,
  basketType = basketType,
  scopes = scopes.map { it.map() }
)

internal fun BasketDTO.ScopeDTO.map() = AccountStatus.Basket.Scope(
  scopeId = scopeId,
  displayName = displayName,
  mandatory = mandatory,
  items = items.map { it.map() }
)

internal fun BasketDTO.ScopeDTO.ItemDTO.map() = AccountStatus.Basket.Scope.Item(
  itemId = itemId,
  data = data.map { it.map() }
)

internal fun BasketDTO.ScopeDTO.ItemDTO.DetailDTO.map() = AccountStatus.Basket.Scope.Item.Detail(
  name = name,
  value = value
)

/**
 * Only the consent-to-data-processing document is optional: null passes through as null, while the
 * other two must be present.
 */
internal fun TermsAndConditionsDTO.map() = TermsAndConditionsSelector.TermsAndConditions(
  privacyStatement = privacyStatement.map(),
  termsOfUse = termsOfUse.map(),
  consentDataProcessing = consentDataProcessing?.map()
)

internal fun TermsAndConditionsDocumentsDTO.map() = TermsAndConditionsSelector.TermsAndConditionsDocuments(
  documentName = documentName,
  documentVersion = documentVersion,
  documentUrl = documentUrl
)
