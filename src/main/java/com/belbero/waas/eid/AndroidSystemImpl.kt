/*
 * Binds and unbinds an AusweisServiceConnection through the given Context.
 */
package com.belbero.waas.eid

import android.content.Context
import android.content.Intent

internal class AndroidSystemImpl(private val context: Context) : AndroidSystem {

    override fun bindService(connection: AusweisServiceConnection) {
        val intent = Intent(ACTION)
        // Restricting the intent to this app's own package means the bind resolves only to a
        // service inside the same application.
        intent.setPackage(context.packageName)
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    override fun unbindService(connection: AusweisServiceConnection) {
        context.unbindService(connection)
    }

    companion object {

        private const val ACTION = "com.drariren.ausweisapp2.START_SERVICE"
    }
}
