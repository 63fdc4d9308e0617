/*
 * Selects application D27600000102 and then file 0xD001 inside it, in that order, and reads the
 * file through readDataFromEgk. It returns the contents without their first two bytes,
 * Base64-encoded with flag 0 (Base64.DEFAULT, which wraps lines).
 */
package com.belbero.waas.egk.operations

import android.util.Base64

import com.belbero.waas.egk.awaitSuccess

import de.gematik.ti.healthcardaccess.IHealthCard
import de.gematik.ti.healthcardaccess.cardobjects.ApplicationIdentifier
import de.gematik.ti.healthcardaccess.cardobjects.FileIdentifier
import de.gematik.ti.healthcardaccess.commands.SelectCommand

internal suspend fun retrievePersonalDataFrom(healthCard: IHealthCard): String {
    SelectCommand(ApplicationIdentifier("D27600000102")).executeOn(healthCard).awaitSuccess()
    SelectCommand(FileIdentifier(0xD001), false, true, 65536).executeOn(healthCard).awaitSuccess()
    val personalData = readDataFromEgk(healthCard)
    return Base64.encodeToString(personalData.drop(2).toByteArray(), 0)
}
