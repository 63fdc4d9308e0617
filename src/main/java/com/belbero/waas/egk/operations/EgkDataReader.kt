/*
 * Gathers the contents of the currently selected card file. It issues read commands at growing
 * offsets and appends each returned chunk to one buffer.
 */
package com.belbero.waas.egk.operations

import com.belbero.waas.egk.await
import com.belbero.waas.egk.UnexpectedResponseException

import de.gematik.ti.healthcardaccess.IHealthCard
import de.gematik.ti.healthcardaccess.commands.ReadCommand
import de.gematik.ti.healthcardaccess.result.Response

import java.io.ByteArrayOutputStream

// Reads the selected file chunk by chunk until the card reports its end.
internal suspend fun readDataFromEgk(healthCard: IHealthCard): ByteArray {
    val stream = ByteArrayOutputStream()
    // Next byte position to request; it advances only by bytes actually returned, so chunks of 256
    // and then 100 bytes give reads at 0, 256 and 356.
    var offset = 0
    while (true) {
        val response = ReadCommand(offset).executeOn(healthCard).await()
        // Throws NullPointerException if a response carries no data object at all.
        val responseData = response.responseData!!
        if (responseData.isNotEmpty()) {
            stream.write(responseData)
            offset += responseData.size
        }
        when (response.responseStatus) {
            // Success means more data may follow, so the loop reads again from the advanced
            // offset.
            Response.ResponseStatus.SUCCESS -> {
            }
            // The chunk from this final response was already appended above, so it is part of the
            // result.
            Response.ResponseStatus.END_OF_FILE_WARNING, Response.ResponseStatus.OFFSET_TOO_BIG -> {
                return stream.toByteArray()
            }
            else -> throw UnexpectedResponseException(
                    "Unexpected ResponseStatus ${response.responseStatus}"
            )
        }
    }
}
