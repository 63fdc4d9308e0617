/*
 * Service connection that also hands out the SDK obtained once bound.
 */
package com.belbero.waas.eid

import android.content.ServiceConnection

internal interface AusweisServiceConnection : ServiceConnection {

    suspend fun getSdk(): AusweisSdk
}
