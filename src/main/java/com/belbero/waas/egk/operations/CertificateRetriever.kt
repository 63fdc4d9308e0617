/*
 * Selects a card application by its identifier, then a file within it, and reads that whole file
 * as raw bytes. The file selection relies on the application selected first, so the two selects
 * must stay in this order.
 */
package com.belbero.waas.egk.operations

import com.belbero.waas.egk.awaitSuccess

import de.gematik.ti.healthcardaccess.IHealthCard
import de.gematik.ti.healthcardaccess.cardobjects.ApplicationIdentifier
import de.gematik.ti.healthcardaccess.cardobjects.FileIdentifier
import de.gematik.ti.healthcardaccess.commands.SelectCommand

internal suspend fun retrieveCertificateFrom(healthCard: IHealthCard): ByteArray {

    SelectCommand(ApplicationIdentifier("A000000167455349474E"))
            .executeOn(healthCard)
            .awaitSuccess()

    SelectCommand(FileIdentifier(50436), false, true, 65536)
            .executeOn(healthCard)
            .awaitSuccess()

    return readDataFromEgk(healthCard)
}
