/*
 * Suspending contract for choosing one identification method from a list.
 */
package com.belbero.waas.service

import com.belbero.waas.IdentMethodOption

internal interface IdentMethodSelectionObserver {

    suspend fun awaitResult(options: List<IdentMethodOption>): IdentMethodOption?
}
