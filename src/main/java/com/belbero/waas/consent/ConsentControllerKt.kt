/*
 * Converts a basket, or a plain list of scope ids, into consent rows. Both paths rely on
 * ConsentItemScope.factory, and a scope id it does not resolve yields no row. Basket rows keep
 * their scope's mandatory flag. Rows from a plain id list are always mandatory and use the id as
 * their value and item id.
 */
package com.belbero.waas.consent

import android.content.res.Resources
import com.belbero.waas.account.AccountStatus

internal fun AccountStatus.Basket.mapToListOfConsents(resources: Resources): List<ConsentListItem.Consent> {
    return scopes.flatMap { scope ->
        scope.items.mapNotNull { item ->
            val itemDataDictionary = item.data.associate { it.name to it.value }
            ConsentItemScope.factory(scope.scopeId)?.invoke(itemDataDictionary)?.let {
                ConsentListItem.Consent(
                    nameResId = it.nameResId,
                    value = it.getClaims(resources),
                    isConsented = true,
                    scopeId = scope.scopeId,
                    itemId = item.itemId,
                    basketId = basketId,
                    mandatory = scope.mandatory
                )
            }
        }
    }
}

internal fun List<String>.mapToListOfConsents(): List<ConsentListItem.Consent> {
    return mapNotNull { scopeId ->
        ConsentItemScope.factory(scopeId)?.invoke(emptyMap())?.let {
            ConsentListItem.Consent(
                nameResId = it.nameResId,
                value = scopeId,
                isConsented = true,
                scopeId = scopeId,
                itemId = scopeId,
                basketId = "",
                mandatory = true
            )
        }
    }
}
