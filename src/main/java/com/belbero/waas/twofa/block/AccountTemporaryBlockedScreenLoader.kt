/*
 * Lazily picks the first AccountTemporaryBlockedScreen registered with ServiceLoader, and next
 * throws NoSuchElementException if none exists.
 */
package com.belbero.waas.twofa.block

import java.util.ServiceLoader

object AccountTemporaryBlockedScreenLoader {
    val screen by lazy {
        ServiceLoader.load(AccountTemporaryBlockedScreen::class.java).iterator().next()
    }
}
