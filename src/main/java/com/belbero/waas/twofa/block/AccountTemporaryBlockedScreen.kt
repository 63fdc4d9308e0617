/*
 * Defines the composable contract for the blocked-account screen, plus a helper that formats the
 * block end time with a pattern read from string resources.
 */
package com.belbero.waas.twofa.block

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.belbero.waas.twofa.R
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

interface AccountTemporaryBlockedScreen {

    companion object {
        @Composable
        fun rememberFormattedTimestamp(timestamp: LocalDateTime): String {
            val pattern = stringResource(R.string.account_temporary_blocked_timestamp)
            // Keyed on both values, so formatting reruns only when the resource pattern or the
            // timestamp changes.
            return remember(pattern, timestamp) {
                val formatter = DateTimeFormatter.ofPattern(pattern)

                formatter.format(timestamp)
            }
        }
    }

    @Composable
    fun render(
        accountBlockedUntil: LocalDateTime,
        onCancel: () -> Unit,
    )
}
