/*
 * Maps each Destination route to its screen inside a NavHost that starts at Home. For each route
 * it builds the screen's view model through that model's factory, passing the shared waas instance
 * as creation extras. It then hands the screen lambdas that drive the shared navController. Home
 * pushes Settings or HealthId onto the back stack, and those two pop back with navigateUp.
 */
package com.belbero.aok.ident.feature.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.belbero.aok.ident.Waas
import com.belbero.aok.ident.feature.healthid.HealthIdScreen
import com.belbero.aok.ident.feature.healthid.HealthIdViewModel
import com.belbero.aok.ident.feature.home.HomeScreen
import com.belbero.aok.ident.feature.home.HomeViewModel
import com.belbero.aok.ident.feature.settings.SettingsScreen
import com.belbero.aok.ident.feature.settings.SettingsViewModel

/**
 * Navigation host for the logged-in part of the app, built on Jetpack
 * Navigation Compose. Starts at [Destination.Home], from which the settings
 * and health ID screens can be opened; screens get navigation callbacks
 * instead of the [NavHostController] itself.
 */
@Composable
fun LoggedInNavigationHost(
    navController: NavHostController,
    waas: Waas,
) {
    NavHost(
        navController = navController,
        startDestination = Destination.Home,
    ) {
        composable<Destination.Home> {
            // With no explicit owner, viewModel() is scoped to this destination's back stack
            // entry, so the extras are used only when the model is first created for that entry.
            val homeViewModel: HomeViewModel = viewModel(
                factory = HomeViewModel.Factory,
                extras = HomeViewModel.setExtras(waas)
            )
            // Each navigate call pushes a new entry above Home, so the opened screen's navigateUp
            // returns here.
            HomeScreen(
                homeViewModel = homeViewModel,
                onNavigateToSettings = { navController.navigate(Destination.Settings) },
                onNavigateToHealthId = { navController.navigate(Destination.HealthId) }
            )
        }
        composable<Destination.Settings> {
            val settingsViewModel: SettingsViewModel = viewModel(
                factory = SettingsViewModel.Factory,
                extras = SettingsViewModel.setExtras(waas)
            )
            // navigateUp pops this entry and shows whatever sits below it, which is Home when the
            // screen was opened from there.
            SettingsScreen(
                settingsViewModel = settingsViewModel,
                onNavigateUpClick = { navController.navigateUp() },
            )
        }
        // Popping this entry clears its view model, so reopening HealthId builds a fresh one.
        composable<Destination.HealthId> {
            val healthIdViewModel: HealthIdViewModel = viewModel(
                factory = HealthIdViewModel.Factory,
                extras = HealthIdViewModel.setExtras(waas)
            )
            HealthIdScreen(
                healthIdViewModel = healthIdViewModel,
                onNavigateUpClick = { navController.navigateUp() }
            )
        }
    }
}
