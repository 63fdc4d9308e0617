/*
 * Narrow interface over the remote IAusweisApp2Sdk: connect with a callback, then send client
 * messages and NFC tags keyed by session id; newInstance wraps a real SDK proxy.
 */
package com.belbero.waas.eid

import android.nfc.Tag
import android.os.RemoteException
import com.drariren.ausweisapp2.IAusweisApp2Sdk

internal interface AusweisSdk {

    @Throws(RemoteException::class)
    fun connectSdk(callback: Callback): Boolean

    fun send(pSessionId: String, pMessageFromClient: String): Boolean

    fun updateNfcTag(pSessionId: String, pTag: Tag): Boolean

    interface Callback {

        fun sessionIdGenerated(pSessionId: String?, pIsSecureSessionId: Boolean)

        fun receive(pJson: String?)

        fun sdkDisconnected()
    }

    companion object {

        fun newInstance(realSdk: IAusweisApp2Sdk): AusweisSdk = AusweisSdkImpl(realSdk)
    }
}
