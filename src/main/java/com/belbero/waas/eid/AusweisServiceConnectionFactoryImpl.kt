/*
 * Default factory returning a new AusweisServiceConnectionImpl on every call.
 */
package com.belbero.waas.eid

internal class AusweisServiceConnectionFactoryImpl : AusweisServiceConnectionFactory {
    override fun create(): AusweisServiceConnection {
        return AusweisServiceConnectionImpl()
    }
}
