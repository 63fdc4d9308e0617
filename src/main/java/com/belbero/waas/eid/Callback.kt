/*
 * Binder stub that the remote SDK calls back into; each method forwards its arguments, including
 * null session ids or JSON, unchanged to the wrapped AusweisSdk.Callback.
 */
package com.belbero.waas.eid

import com.drariren.ausweisapp2.IAusweisApp2SdkCallback

internal class Callback(private val callback: AusweisSdk.Callback) : IAusweisApp2SdkCallback.Stub() {

    override fun sessionIdGenerated(sessionId: String?, isSecureSessionId: Boolean) {
        callback.sessionIdGenerated(sessionId, isSecureSessionId)
    }

    override fun receive(json: String?) {
        callback.receive(json)
    }

    override fun sdkDisconnected() {
        callback.sdkDisconnected()
    }
}
