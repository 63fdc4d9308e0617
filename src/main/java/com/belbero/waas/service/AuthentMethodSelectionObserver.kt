/*
 * Suspending contract for letting the user pick an authentication method.
 */
package com.belbero.waas.service

import com.belbero.waas.AuthentMethodOption

internal interface AuthentMethodSelectionObserver {

    suspend fun await(options: List<AuthentMethodOption>, appName: String?): AuthentMethodOption?
}
