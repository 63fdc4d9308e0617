/*
 * Reads one insurance data file from the card and returns either its general or its protected
 * section. Each section is returned as Base64 text, which Base64.DEFAULT wraps into lines. Each
 * public function selects the application and file and reads the card anew. The two calls share no
 * data.
 */
package com.belbero.waas.egk.operations

import android.util.Base64

import com.belbero.waas.egk.awaitSuccess

import de.gematik.ti.healthcardaccess.IHealthCard
import de.gematik.ti.healthcardaccess.cardobjects.ApplicationIdentifier
import de.gematik.ti.healthcardaccess.cardobjects.FileIdentifier
import de.gematik.ti.healthcardaccess.commands.SelectCommand

import java.nio.ByteBuffer

/**
 * Four two-byte offsets: general start, general end, protected start, protected end.
 */
private const val OFFSET_BYTES_LENGTH = 8

@Suppress("EXPERIMENTAL_API_USAGE")
internal suspend fun retrieveGeneralInsuranceDataFrom(healthCard: IHealthCard): String =

        Base64.encodeToString(
                extractOutGeneralInsuranceData(retrieveGeneralAndProtectedInsuranceData(healthCard)),
                Base64.DEFAULT
        )

// The first bytes hold the start and end offsets of the general and protected insurance data.
@Suppress("EXPERIMENTAL_API_USAGE")
private fun extractOutGeneralInsuranceData(allData: ByteArray): ByteArray {

    val offsets = allData.take(OFFSET_BYTES_LENGTH)

    // ByteBuffer reads big-endian by default, so bytes 0x00 and 0x08 give 8.
    val beginningOfGeneralInsuranceData = ByteBuffer.wrap(byteArrayOf(offsets[0], offsets[1])).short

    val endOfGeneralInsuranceData = ByteBuffer.wrap(byteArrayOf(offsets[2], offsets[3])).short

    // The range includes both ends, so start 8 and end 300 yield 293 bytes.
    return allData.slice(beginningOfGeneralInsuranceData..endOfGeneralInsuranceData).toByteArray()
}

internal suspend fun retrieveProtectedInsuranceDataFrom(healthCard: IHealthCard): String =

        Base64.encodeToString(
                extractOutProtectedInsuranceData(retrieveGeneralAndProtectedInsuranceData(healthCard)),
                Base64.DEFAULT
        )

@Suppress("EXPERIMENTAL_API_USAGE")
private fun extractOutProtectedInsuranceData(allData: ByteArray): ByteArray {

    val offsets = allData.take(OFFSET_BYTES_LENGTH)

    // Bytes 4 to 7 hold the protected section's bounds, read the same way as the general ones.
    val beginningOfProtectedInsuranceData = ByteBuffer.wrap(byteArrayOf(offsets[4], offsets[5])).short

    val endOfProtectedInsuranceData = ByteBuffer.wrap(byteArrayOf(offsets[6], offsets[7])).short

    return allData.slice(beginningOfProtectedInsuranceData..endOfProtectedInsuranceData).toByteArray()
}

/**
 * The application must be selected before the file inside it. The read then uses the same chunked
 * loop as certificate retrieval.
 */
private suspend fun retrieveGeneralAndProtectedInsuranceData(healthCard: IHealthCard): ByteArray {

    SelectCommand(ApplicationIdentifier("D27600000102"))
            .executeOn(healthCard)
            .awaitSuccess()

    SelectCommand(FileIdentifier(53250), false, true, 65536)
            .executeOn(healthCard)
            .awaitSuccess()

    return readDataFromEgk(healthCard)
}
