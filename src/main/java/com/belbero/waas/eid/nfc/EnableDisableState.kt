/*
 * Runs an enable or disable action only when the flag would actually change. The flag is set after
 * the action, so an action that throws leaves the flag as it was.
 */
package com.belbero.waas.eid.nfc

class EnableDisableState(initialValue: Boolean) {

    var isEnabled = initialValue
        private set

    fun enable(f: () -> Unit) {
        if (!isEnabled) {
            f()
            isEnabled = true
        }
    }

    fun disable(f: () -> Unit) {
        if (isEnabled) {
            f()
            isEnabled = false
        }
    }
}
