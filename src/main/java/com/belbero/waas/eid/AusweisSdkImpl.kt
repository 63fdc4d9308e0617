/*
 * Delegates each AusweisSdk call straight to the wrapped IAusweisApp2Sdk and returns its Boolean
 * result unchanged.
 */
package com.belbero.waas.eid

import android.nfc.Tag
import android.os.RemoteException
import com.drariren.ausweisapp2.IAusweisApp2Sdk

internal class AusweisSdkImpl(private val sdk: IAusweisApp2Sdk) : AusweisSdk {

    @Throws(RemoteException::class)
    override fun connectSdk(callback: AusweisSdk.Callback): Boolean {
        // The caller's callback is wrapped in the Callback binder stub because the remote SDK
        // accepts only an IAusweisApp2SdkCallback.
        val ausweisCallback = Callback(callback)
        return sdk.connectSdk(ausweisCallback)
    }

    override fun send(pSessionId: String, pMessageFromClient: String): Boolean {
        return sdk.send(pSessionId, pMessageFromClient)
    }

    override fun updateNfcTag(pSessionId: String, pTag: Tag): Boolean {
        return sdk.updateNfcTag(pSessionId, pTag)
    }
}
