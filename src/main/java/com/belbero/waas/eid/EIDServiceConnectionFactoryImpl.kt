/*
 * Builds an EIDServiceConnectionImpl with both arguments passed through unchanged; each call
 * returns a new instance.
 */
package com.belbero.waas.eid

internal class EIDServiceConnectionFactoryImpl : EIDServiceConnectionFactory {
    override fun create(
        serviceConnection: AusweisServiceConnection,
        sessionFactory: EIDSessionFactory
    ): EIDServiceConnection =
        EIDServiceConnectionImpl(
            serviceConnection = serviceConnection,
            sessionFactory = sessionFactory
        )
}
