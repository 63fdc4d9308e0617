/*
 * Starts an eID session by creating a new connection, wrapping it in an EIDServiceConnection and
 * binding it. The connection is kept so that stop can unbind it and isStarted can report it.
 */
package com.belbero.waas.eid

internal class AusweisServiceImpl(
    private val androidSystem: AndroidSystem,
    private val eidServiceConnectionFactory: EIDServiceConnectionFactory,
    private val ausweisServiceConnectionFactory: AusweisServiceConnectionFactory,
) : AusweisService {

    private var ausweisServiceConnection: AusweisServiceConnection? = null

    override fun start(): EIDServiceConnection {
        val ausweisServiceConnection = ausweisServiceConnectionFactory.create()
        val eidServiceConnection = eidServiceConnectionFactory.create(ausweisServiceConnection, EIDSessionFactory.Default)
        androidSystem.bindService(ausweisServiceConnection)
        this.ausweisServiceConnection = ausweisServiceConnection
        return eidServiceConnection
    }

    override fun stop() {
        // Unbinds only if start has run, so calling stop twice does nothing. Calling start again
        // before stop replaces the stored connection, and only the newest one is unbound here.
        ausweisServiceConnection?.let(androidSystem::unbindService)
        ausweisServiceConnection = null
    }

    override fun isStarted(): Boolean = ausweisServiceConnection != null
}
