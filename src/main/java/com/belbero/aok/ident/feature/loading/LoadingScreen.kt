/*
 * Shows an indeterminate circular progress spinner centred by a Box that fills all available
 * space, and a preview renders it inside BelberoPreview.
 */
package com.belbero.aok.ident.feature.loading

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.belbero.aok.ident.ui.util.BelberoPreview

@Composable
fun LoadingScreen() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // No progress value is passed, so the indicator spins indefinitely, and its colour follows
        // the current theme's primary colour.
        CircularProgressIndicator(
            modifier = Modifier.size(40.dp),
            color = MaterialTheme.colorScheme.primary
        )
    }
}

@Composable
@Preview
private fun LoadingScreenPreview() {
    BelberoPreview {
        LoadingScreen()
    }
}
