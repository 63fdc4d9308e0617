package com.belbero.waas.egk.data

import de.gematik.ti.openhealthcard.events.response.entities.CardAccessNumber

/**
 * Card Access Number and pin of the eGK
 */
public data class EgkInput(
    val can: CardAccessNumber,
    val pin: String,
)
