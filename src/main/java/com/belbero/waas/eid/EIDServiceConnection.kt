package com.belbero.waas.eid

/**
 * Each openNewSession call yields a separate workflow session.
 */
interface EIDServiceConnection {
    /**
     * Opens a new workflow session with eID library.
     *
     * @throws CouldNotStartEIDSession
     */
    suspend fun openNewSession(messageObserver: MessageObserver): EIDSession
}
