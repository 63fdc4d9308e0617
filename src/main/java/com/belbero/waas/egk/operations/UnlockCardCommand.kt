/*
 * Builds the ISO 7816 RESET RETRY COUNTER command (CLA 0x00, INS 0x2C), which unblocks a password
 * using a PUK. P1 0x01 means the command data holds only the resetting code. P2 is the key
 * reference of password 2. The PUK's Format-2 encoding is the command data.
 */
package com.belbero.waas.egk.operations

import de.gematik.ti.healthcardaccess.AbstractHealthCardCommand
import de.gematik.ti.healthcardaccess.cardobjects.Format2Pin
import de.gematik.ti.healthcardaccess.cardobjects.Password
import de.gematik.ti.healthcardaccess.result.Response

class UnlockCardCommand(
    puk: Format2Pin
) : AbstractHealthCardCommand(
    0x00,
    0x2C,
    0x01,
    Password(2).calculateKeyReference(false)
) {
    init {
        // The data is set in init, after the superclass constructor has received the header bytes.
        data = puk.format2Pin
    }

    override fun getStatusResponseMessages(): Map<Int, Response.ResponseStatus> = responseMessages

    /**
     * The 0x63Cx status words carry a count in the low nibble, so 0x63C3 maps to WARNING_COUNT_03.
     */
    private val responseMessages = mutableMapOf(
        0x9000 to Response.ResponseStatus.SUCCESS,
        0x63C0 to Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_00,
        0x63C1 to Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_01,
        0x63C2 to Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_02,
        0x63C3 to Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_03,
        0x63C4 to Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_04,
        0x63C5 to Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_05,
        0x63C6 to Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_06,
        0x63C7 to Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_07,
        0x63C8 to Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_08,
        0x63C9 to Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_09,
        0x63CA to Response.ResponseStatus.WRONG_SECRET_WARNING_COUNT_10,
        0x6581 to Response.ResponseStatus.MEMORY_FAILURE,
        0x6982 to Response.ResponseStatus.SECURITY_STATUS_NOT_SATISFIED,
        0x6985 to Response.ResponseStatus.WRONG_PASSWORD_LENGTH,
        0x6983 to Response.ResponseStatus.PASSWORD_BLOCKED
    )
}
