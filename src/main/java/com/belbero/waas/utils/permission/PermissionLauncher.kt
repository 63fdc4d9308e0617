package com.belbero.waas.utils.permission

import android.content.Context

/**
 * Requests a set of runtime permissions.
 */
public interface PermissionLauncher {

    /**
     * Launches permission checks for a given set of [permissions].
     * Takes a Set, so duplicate permission names are collapsed before the request.
     */
    suspend fun launch(permissions: Set<String>): PermissionResult
}

/**
 * Creates a [PermissionLauncher].
 *
 * @param context is required to start [PermissionActivity].
 */
public fun PermissionLauncher(
    context: Context
): PermissionLauncher = PermissionLauncherImpl(context)
