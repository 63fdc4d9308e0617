/*
 * Reads the card serial number. It runs a SelectCommand with both flags false, then reads the file
 * at short identifier 2. It skips the first two bytes and joins the rest as two-digit lowercase
 * hex.
 */
package com.belbero.waas.egk.operations

import com.belbero.waas.egk.awaitSuccess

import de.gematik.ti.healthcardaccess.IHealthCard
import de.gematik.ti.healthcardaccess.cardobjects.ShortFileIdentifier
import de.gematik.ti.healthcardaccess.commands.ReadCommand
import de.gematik.ti.healthcardaccess.commands.SelectCommand

internal suspend fun retrieveICCSN(healthCard: IHealthCard): String {
    SelectCommand(false, false).executeOn(healthCard).awaitSuccess()
    return ReadCommand(
        ShortFileIdentifier(2)
    ).executeOn(healthCard)
        .awaitSuccess().responseData
        .map { byte -> byteToHex(byte) }
        .drop(2).joinToString("")
}

private fun byteToHex(byte: Byte): String {
    // Masking with 0xff turns a negative byte such as -1 into 255, so it prints as ff instead of
    // ffffffff.
    val integer = byte.toInt() and 0xff
    val hex = Integer.toHexString(integer)
    return if (hex.length < 2) "0$hex" else hex
}
