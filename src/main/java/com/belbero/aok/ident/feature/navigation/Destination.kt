package com.belbero.aok.ident.feature.navigation

import kotlinx.serialization.Serializable

/**
 * Sealed interface for every navigation destination in the logged-in part of
 * the app. Serializable so it can be used as a type-safe navigation route.
 */
@Serializable
sealed interface Destination {
    @Serializable
    data object Home : Destination

    @Serializable
    data object Settings : Destination

    @Serializable
    data object HealthId : Destination
}
