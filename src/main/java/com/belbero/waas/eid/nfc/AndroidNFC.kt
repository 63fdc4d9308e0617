/*
 * Wraps the activity's default NFC adapter to start and stop reader mode with a given callback; on
 * a device without an adapter, both calls do nothing and isEnabled reports false.
 */
package com.belbero.waas.eid.nfc

import android.app.Activity
import android.nfc.NfcAdapter

internal class AndroidNFC(private val activity: Activity) : NFC {

    private val nfcAdapter: NfcAdapter? = NfcAdapter.getDefaultAdapter(activity)

    // FLAG_READER_NFC_A | FLAG_READER_NFC_B | FLAG_READER_SKIP_NDEF_CHECK
    private val flags = 0x83

    override fun enableReaderMode(callback: NfcReaderCallback) {
        nfcAdapter?.enableReaderMode(activity, callback, flags, null)
    }

    override fun disableReaderMode() {
        nfcAdapter?.disableReaderMode(activity)
    }

    override fun isEnabled() = nfcAdapter?.isEnabled == true
}
