/*
 * Bridges Android service binding to suspending callers. onServiceConnected stores the wrapped SDK
 * in suspendedCache, getSdk reads from that cache, and onServiceDisconnected cancels it.
 */
package com.belbero.waas.eid

import android.content.ComponentName
import android.os.IBinder
import com.drariren.ausweisapp2.IAusweisApp2Sdk

internal class AusweisServiceConnectionImpl : AusweisServiceConnection {

    private val suspendedCache: SuspendedCache<AusweisSdk> = SuspendedCache.newInstance()

    override suspend fun getSdk(): AusweisSdk = suspendedCache.get()

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // Converts the raw IBinder into the AIDL interface before wrapping it.
        val realSdk = IAusweisApp2Sdk.Stub.asInterface(service)
        suspendedCache.set(AusweisSdk.newInstance(realSdk))
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        suspendedCache.cancel()
    }
}
