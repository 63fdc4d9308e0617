/*
 * Converts between text and dates with DatePattern formats, and turns ISO date-times read as UTC
 * into local wall-clock time. The two DatePattern converters wrap any parse or format error in a
 * WaaSResult and return getOrNull of it, but rethrow cancellation.
 */
package com.belbero.waas.utils

import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.getOrNull
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.CancellationException

/**
 * A null receiver makes LocalDate.parse throw, so it ends up in the Failure branch like malformed
 * text.
 */
internal fun String?.asLocalDate(datePattern: DatePattern): LocalDate? {
    val waaSResult: WaaSResult<LocalDate> = try {
        Success(LocalDate.parse(this, DateTimeFormatter.ofPattern(datePattern.pattern)))
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        // Cancellation is rethrown so an enclosing coroutine still stops.
        if (e is CancellationException) throw e
        Failure(WaaSGeneralException(e))
    }
    return waaSResult.getOrNull()
}

internal fun LocalDate?.asText(datePattern: DatePattern): String? {
    val waaSResult: WaaSResult<String> = try {
        Success(DateTimeFormatter.ofPattern(datePattern.pattern).format(this))
    } catch (e: WaaSException) {
        Failure(e)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Failure(WaaSGeneralException(e))
    }
    return waaSResult.getOrNull()
}

/**
 * The text must not carry an offset; it is read as UTC, so 10:00 becomes 11:00 for a zone at
 * UTC+1.
 */
internal fun String.asLocalDateTime(zoneId: ZoneId = ZoneId.systemDefault()): LocalDateTime {
    return LocalDateTime.parse(this, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
        .toInstant(ZoneOffset.UTC)
        .atZone(zoneId)
        .toLocalDateTime()
}
