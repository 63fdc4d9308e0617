/*
 * Abstraction over binding and unbinding the Ausweis SDK service connection.
 */
package com.belbero.waas.eid

internal interface AndroidSystem {

    fun bindService(connection: AusweisServiceConnection)

    fun unbindService(connection: AusweisServiceConnection)
}
