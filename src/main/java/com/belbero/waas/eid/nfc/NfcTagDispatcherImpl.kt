/*
 * Keeps the latest session and forwards each accepted tag to it through a single callback. Enable
 * and disable start or stop reader mode only on a real state change, so repeated calls do nothing.
 */
package com.belbero.waas.eid.nfc

import com.belbero.waas.eid.EIDSession

internal class NfcTagDispatcherImpl(
    private val nfc: NFC
) : NfcTagDispatcher {

    /**
     * Tags that arrive before dispatchToSession has been called are dropped, because the session
     * is still null.
     */
    private var _eidSession: EIDSession? = null
    private val callback: NfcReaderCallback = NfcReaderCallback { tag ->
        _eidSession?.updateNfcTag(tag)
    }

    // prevent state update if enabled/disabled has already been called
    private val enableDisableState = EnableDisableState(false)

    override fun dispatchToSession(eidSession: EIDSession) {
        this._eidSession = eidSession
    }

    override fun enable() = enableDisableState.enable { nfc.enableReaderMode(callback) }

    override fun disable() = enableDisableState.disable { nfc.disableReaderMode() }
}
