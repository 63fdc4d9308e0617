/*
 * Abstracts building an EIDServiceConnection from a service connection and a session factory.
 */
package com.belbero.waas.eid

internal interface EIDServiceConnectionFactory {
    fun create(serviceConnection: AusweisServiceConnection, sessionFactory: EIDSessionFactory): EIDServiceConnection
}
