/*
 * Opens eID sessions by fetching the SDK from the service connection, wrapping it in a new session
 * and connecting the SDK to that session's callbacks.
 */
package com.belbero.waas.eid

/**
 * Default implementation of [EIDServiceConnection].
 */
internal class EIDServiceConnectionImpl(
    private val serviceConnection: AusweisServiceConnection,
    private val sessionFactory: EIDSessionFactory
) : EIDServiceConnection {
    override suspend fun openNewSession(messageObserver: MessageObserver): EIDSession {
        val sdk: AusweisSdk = serviceConnection.getSdk()
        val session: EIDSessionImpl = sessionFactory.newSession(
            sdk = sdk,
            messageObserver = messageObserver
        )
        // The session is created first so that its callbacks receive the session id and messages;
        // when connecting fails, the session is discarded.
        val connected: Boolean = sdk.connectSdk(callback = session.sessionCallbacks)
        if (!connected) throw EIDException.CouldNotStartEIDSession
        return session
    }
}
