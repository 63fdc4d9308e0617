/*
 * Routes scanned tags to a session and toggles reader mode; the function builds the default
 * implementation.
 */
package com.belbero.waas.eid.nfc

import com.belbero.waas.eid.EIDSession

interface NfcTagDispatcher {
    fun dispatchToSession(eidSession: EIDSession): Unit
    fun enable(): Unit
    fun disable(): Unit
}

fun NfcTagDispatcher(nfc: NFC): NfcTagDispatcher = NfcTagDispatcherImpl(nfc)
