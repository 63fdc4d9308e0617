package com.belbero.aok.ident.feature.healthid

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.belbero.waas.core.ti.aok.ui.common.AOKPreview
import com.belbero.waas.ui.compose.components.navigation.TopAppBarBelbero

@Composable
fun HealthIdScreen(
    onNavigateUpClick: () -> Unit,
) {
    HealthIdScreenContent(onNavigateUpClick)
}

/**
 * Takes only the callback, so the preview can render the screen with a no-op navigate-up and no
 * view model.
 */
@Composable
private fun HealthIdScreenContent(onNavigateUpClick: () -> Unit) {
    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBarBelbero(
                onNavigateUpClick = onNavigateUpClick,
            )
        },
        containerColor = MaterialTheme.colorScheme.surface,
    ) { paddingValues ->
    }
}

@Composable
@Preview(name = "HealthIdScreen", showBackground = true)
fun HealthIdScreenPreview() {
    AOKPreview {
        // The trailing lambda is the navigate-up callback and does nothing here.
        HealthIdScreenContent {}
    }
}
