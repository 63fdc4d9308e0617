/*
 * Declares one suspending callback that signals NFC is switched off.
 */
package com.belbero.waas.eid

interface EIDServiceCallback {
    suspend fun displayNfcIsOff()
}
