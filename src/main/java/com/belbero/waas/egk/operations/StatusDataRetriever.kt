package com.belbero.waas.egk.operations

import com.belbero.waas.egk.UnexpectedResultException
import com.belbero.waas.egk.awaitSuccess
import com.belbero.waas.egk.data.StatusData
import de.gematik.ti.healthcardaccess.IHealthCard
import de.gematik.ti.healthcardaccess.cardobjects.ApplicationIdentifier
import de.gematik.ti.healthcardaccess.cardobjects.FileIdentifier
import de.gematik.ti.healthcardaccess.commands.SelectCommand

/**
 * Layout: byte 0 is the status, bytes 1 to 14 the timestamp, bytes 15 to 19 the version.
 */
private const val STATUS_BYTES_LENGTH = 1
private const val TIMESTAMP_BYTES_LENGTH = 14
private const val VERSION_BYTES_LENGTH = 5

/**
 * Retrieves the status data from Egk and extracts current status, timestamp and version.
 */
suspend fun retrieveStatusDataFrom(healthCard: IHealthCard): StatusData {

    val vsdAid = ApplicationIdentifier("D27600000102")
    val efStatusVd = FileIdentifier(0xD00C)

    // The file select below does not select a parent, so this application must be current first.
    SelectCommand(vsdAid).executeOn(healthCard).awaitSuccess()
    // select the file without selecting the parent and read its first bytes
    SelectCommand(efStatusVd, false, true, 65536).executeOn(healthCard).awaitSuccess()

    val statusData = readDataFromEgk(healthCard)

    return StatusData(
        status = extractStatusFrom(statusData),
        lastUpdateOfVSD = extractTimestampFrom(statusData),
        version = extractVersionFrom(statusData)
    )
}

/**
 * Returns the status of the status data order.
 *
 * @throws UnexpectedResultException if status is neither 0 nor 1.
 */
private fun extractStatusFrom(data: ByteArray): StatusData.Status {
    // The first byte is taken as a character code, so '1' and '0' are characters, not numbers.
    // Empty data throws NoSuchElementException.
    val status = Char(data.take(STATUS_BYTES_LENGTH).first().toInt()).toString()
    return when (status) {
        "1" -> StatusData.Status.TRANSACTION_OPEN
        "0" -> StatusData.Status.NO_TRANSACTIONS_OPEN
        else -> throw UnexpectedResultException("Status is expected to be 0 or 1 but got $status")
    }
}

/**
 * @return the timestamp of the status data order.
 */
private fun extractTimestampFrom(data: ByteArray): String = data.drop(STATUS_BYTES_LENGTH)
    .take(TIMESTAMP_BYTES_LENGTH)
    .map(Byte::toInt)
    .map { Char(it) }
    .joinToString("")

fun extractVersionFrom(data: ByteArray): String = bcdToIntArray(
    data.drop(STATUS_BYTES_LENGTH + TIMESTAMP_BYTES_LENGTH)
        .take(VERSION_BYTES_LENGTH)
        .toByteArray()
).joinToString("")

/**
 * Each byte gives two digits, high nibble first, so 0x12, 0x05 gives [1, 2, 0, 5]. Masking before
 * the shift keeps negative bytes from sign-extending.
 */
fun bcdToIntArray(bcd: ByteArray): IntArray = mutableListOf<Int>().apply {
    bcd.forEach {
        add((it.toInt() and 0xF0) ushr 4)
        add(it.toInt() and 0x0F)
    }
}.toIntArray()
