/*
 * Adapts the base NFC card reader so a SecurityException during tag discovery leads to one retry
 * with the same tag, and lets callers turn reader mode on and off.
 */
package com.belbero.waas.egk

import android.nfc.NfcAdapter
import android.nfc.Tag

import de.gematik.ti.cardreader.provider.nfc.entities.NfcCardReader

internal class EgkNfcCardReader(
    private val adapter: NfcAdapter,
    private val activity: EgkActivity,
) : NfcCardReader(adapter, activity) {

    override fun onTagDiscovered(tag: Tag?) {
        try {
            super.onTagDiscovered(tag)
        } catch (e: SecurityException) {
            // Drop the stale card and retry with the same tag
            removeCard()
            try {
                super.onTagDiscovered(tag)
            } catch (retryError: SecurityException) {
                // After the retry fails, the card is removed again and the error is dropped, so a
                // SecurityException never leaves this method.
                removeCard()
            }
        }
    }

    /**
     * Initialization is a no-op.
     */
    override fun initialize() = Unit

    fun enableNfcReader() {
        updateActivity(activity)
    }

    fun disableNfcAdapter() = adapter.disableReaderMode(activity)

    fun isEnabled(): Boolean {
        return adapter.isEnabled
    }
}
