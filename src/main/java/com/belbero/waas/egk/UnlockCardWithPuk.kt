/*
 * Unlocks the health card with a PUK fixed at construction, so it can be invoked without
 * arguments.
 */
package com.belbero.waas.egk

import com.belbero.waas.egk.operations.PukVerification
import com.belbero.waas.egk.operations.unlockCard

import de.gematik.ti.healthcardaccess.IHealthCard

/**
 * Performs the card unlocking with the given [puk].
 */
internal class UnlockCardWithPuk(
    private val healthCard: IHealthCard,
    private val puk: String
) {

    suspend operator fun invoke(): PukVerification {
        return unlockCard(healthCard, puk)
    }
}
