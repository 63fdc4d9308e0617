/*
 * Tells the factory's createForIdentification which session-id retriever to build, Ausweis
 * carrying a card type.
 */
package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.eid.EidCardType

sealed interface EidIdentificationType {

    data class Ausweis(val cardType: EidCardType) : EidIdentificationType

    data object Mock : EidIdentificationType
}
