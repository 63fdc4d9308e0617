/*
 * Abstracts reader-mode control and status; the same-named function builds the Android-backed
 * implementation.
 */
package com.belbero.waas.eid.nfc

import android.app.Activity

interface NFC {
    fun enableReaderMode(callback: NfcReaderCallback)

    fun disableReaderMode()

    fun isEnabled(): Boolean
}

fun NFC(activity: Activity): NFC = AndroidNFC(activity)
