package com.belbero.waas.utils.permission

internal interface PermissionLauncher {
    /**
     * Takes a Set, so duplicate permission names are collapsed before the request.
     */
    suspend fun launch(permissions: Set<String>): PermissionResult
}
