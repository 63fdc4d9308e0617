/*
 * Suspending contract for letting the user pick a guest login option.
 */
package com.belbero.waas.service

import com.belbero.waas.GuestLoginOption

internal interface GuestAccessSelectionObserver {

    suspend fun awaitResult(options: List<GuestLoginOption>, appName: String): GuestLoginOption?
}
