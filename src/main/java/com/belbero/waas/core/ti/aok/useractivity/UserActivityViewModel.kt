/*
 * Turns a UserActivity into display strings for the screen. Title and device are copied as they
 * are. The timestamp is parsed as a UTC date-time and re-rendered in the device's time zone.
 * Parsing and formatting each run inside a WaaSResult, so an unparsable timestamp ends as
 * "invalid" instead of an exception. CancellationException is always rethrown rather than wrapped.
 */
package com.belbero.waas.core.ti.aok.useractivity

import com.belbero.waas.UserActivityLauncher
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.errorhandling.WaaSException
import com.belbero.waas.utils.errorhandling.WaaSGeneralException
import com.belbero.waas.utils.errorhandling.WaaSResult
import com.belbero.waas.utils.errorhandling.flatten
import com.belbero.waas.utils.errorhandling.getOrNull
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException

internal data class UserActivityViewModel(
    val activityTitle: String,
    val deviceName: String,
    val activityTimestamp: String
) {

    companion object {

        /**
         * The pattern has no zone or fraction, and parse(String) need not consume all input, so a
         * trailing suffix is ignored. Input without a leading date-time throws ParseException.
         */
        private val DATE_PARSER = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss",
            Locale.getDefault()
        ).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }

        private val DATE_FORMATTER = SimpleDateFormat(
            "HH:mm, dd.MM.yyyy",
            Locale.getDefault()
        ).apply {
            // The zone is read once when the companion initializes. Example: 12:30:00 parsed in
            // UTC shows as 13:30 in a zone one hour ahead of UTC.
            timeZone = TimeZone.getDefault()
        }

        fun fromUserActivity(userActivity: UserActivityLauncher.UserActivity) = UserActivityViewModel(
            userActivity.event,
            userActivity.device,
            userActivity.timestamp.toDate().format()
        )

        private fun String.toDate(): WaaSResult<Date?> = try {
            Success(DATE_PARSER.parse(this))
        } catch (e: WaaSException) {
            Failure(e)
        } catch (e: Throwable) {
            // Rethrown so coroutine cancellation is not swallowed into a Failure.
            if (e is CancellationException) throw e
            Failure(WaaSGeneralException(e))
        }

        // Falls back to "invalid" when the timestamp could not be parsed or formatted
        @Suppress("UNCHECKED_CAST")
        private fun WaaSResult<Date?>.format(): String {
            // The outer level catches exceptions from formatting itself, and the inner level
            // carries the parse outcome or the formatted string.
            val formatted: WaaSResult<WaaSResult<String?>> = try {
                Success(
                    when (this) {
                        is Success -> Success(this.data?.format())
                        is Failure -> this as WaaSResult<String?>
                    }
                )
            } catch (e: WaaSException) {
                Failure(e)
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                Failure(WaaSGeneralException(e))
            }
            // flatten joins both levels, so a parse failure, a format failure or a null date all
            // give null here and then "invalid".
            return formatted.flatten().getOrNull() ?: "invalid"
        }

        private fun Date.format() = DATE_FORMATTER.format(this)
    }
}
