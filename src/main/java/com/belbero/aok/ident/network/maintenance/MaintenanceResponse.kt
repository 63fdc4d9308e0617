/*
 * Holds the parsed maintenance status: a mode flag compared as text, and an optional end time that
 * is turned into a Date only while it still lies in the future.
 */
package com.belbero.aok.ident.network.maintenance

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@JsonClass(generateAdapter = true)
data class MaintenanceResponse(
    @Json(name = "MAINTENANCE_MODE") val maintenanceMode: String,
    @Json(name = "END_OF_MAINTENANCE") val endOfMaintenance: String?
) {

    /**
     * Any other mode text, e.g. "yes" or "1", counts as no maintenance.
     */
    val isMaintenance: Boolean
        get() = maintenanceMode.equals("true", ignoreCase = true)

    /**
     * If the date is before the current time we just return null (no maintenance-end)
     */
    val endOfMaintenanceDate: Date?
        get() = (if (endOfMaintenance?.isNotEmpty() == true) {
            // Null or empty text skips parsing; text not matching the pattern makes parse throw
            // ParseException.
            SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ssZ",
                Locale.getDefault()
            ).parse(endOfMaintenance)
        } else null)
            ?.takeUnless { it.before(Date()) }
}
