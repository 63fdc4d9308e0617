/*
 * Adapts a plain tag handler to Android's reader-mode callback. A null tag, or one that fails
 * either check, is dropped silently, so the handler only ever receives tags that pass both.
 */
package com.belbero.waas.eid.nfc

import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep

class NfcReaderCallback(
    private val acceptTag: (Tag) -> Unit
) : NfcAdapter.ReaderCallback {

    override fun onTagDiscovered(tag: Tag?) {
        // only ISO-DEP tags with extended length APDU support are passed on
        if (tag != null) {
            val isSmartCard = tag.techList.contains(IsoDep::class.java.name)
            val extendedLength = IsoDep.get(tag)?.isExtendedLengthApduSupported == true

            if (!isSmartCard || !extendedLength) return
            acceptTag(tag)
        }
    }
}
