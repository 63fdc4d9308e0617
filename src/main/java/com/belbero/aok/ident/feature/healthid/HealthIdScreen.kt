/*
 * Renders the health ID screen. HealthIdScreen collects the view model's state flow and passes
 * each value to a stateless content composable. That composable draws a back-arrow top bar, a
 * title, an expiry sentence and two fixed paragraphs. Only the expiry sentence depends on the
 * state, and its date uses the file-level day.month.year pattern. The caller handles navigation
 * through the navigate-up callback.
 */
package com.belbero.aok.ident.feature.healthid

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.belbero.aok.ident.R
import androidx.compose.ui.tooling.preview.Preview
import com.belbero.waas.core.ti.aok.ui.common.AOKPreview
import com.belbero.waas.ui.compose.components.navigation.TopAppBarBelbero
import java.time.format.DateTimeFormatter

@Composable
internal fun HealthIdScreen(
    healthIdViewModel: HealthIdViewModel,
    onNavigateUpClick: () -> Unit,
) {
    // collectAsState starts from the flow's current value, which is the default State with loading
    // true, and every value the view model emits recomposes the content.
    val state by healthIdViewModel.state.collectAsState()
    HealthIdScreenContent(state, onNavigateUpClick)
}

/**
 * Takes the state and the callback but no view model, so the preview can render the screen with
 * the default state and a no-op navigate-up.
 */
@Composable
private fun HealthIdScreenContent(
    state: HealthIdViewModel.State = HealthIdViewModel.State(),
    onNavigateUpClick: () -> Unit,
) {
    // The scaffold's padding values are applied before the 24 dp horizontal inset, so the column
    // starts below the top bar.
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBarBelbero(
                onBackClick = onNavigateUpClick,
            )
        },
        containerColor = MaterialTheme.colorScheme.surface,
    ) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues).padding(horizontal = 24.dp)) {
            Text(
                text = stringResource(R.string.health_id_title),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleLarge,
                fontWeight = FontWeight.W600,
            )
            // Nothing is said about the expiry while the user info is still loading.
            if (!state.loading) {
                // A non-null date is formatted into the alert text, so day 7 of month 3 shows as
                // 07.03 followed by the four-digit year; a null date after loading falls back to
                // the not-available text.
                Text(
                    text = state.healthIdExpirationDate
                        ?.let { stringResource(R.string.health_id_alert, it.format(DATE_FORMAT)) }
                        ?: stringResource(R.string.health_id_expiration_not_available),
                    modifier = Modifier.padding(top = 24.dp),
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
            Text(
                text = stringResource(R.string.health_id_content_1),
                modifier = Modifier.padding(top = 24.dp),
                style = MaterialTheme.typography.bodyLarge,
            )
            Text(
                text = stringResource(R.string.health_id_content_2),
                modifier = Modifier.padding(top = 16.dp),
                style = MaterialTheme.typography.bodyLarge,
            )
        }
    }
}

/**
 * DateTimeFormatter is immutable and thread-safe, so one top-level instance serves every
 * recomposition.
 */
private val DATE_FORMAT = DateTimeFormatter.ofPattern("dd.MM.yyyy")

@Composable
@Preview(name = "HealthIdScreen", showBackground = true)
fun HealthIdScreenPreview() {
    AOKPreview {
        // The trailing lambda is the navigate-up callback, and the state takes its default, so the
        // preview shows loading true and no expiry sentence.
        HealthIdScreenContent {}
    }
}
