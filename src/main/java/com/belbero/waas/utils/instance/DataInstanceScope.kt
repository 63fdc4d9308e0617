package com.belbero.waas.utils.instance

/**
 * Holds the data of the current SDK instance: the client id that requests are made for, empty
 * until one is set.
 */
internal object DataInstanceScope {
    @Volatile
    var clientId: String = ""
        private set

    fun setClientId(clientId: String) {
        this.clientId = clientId
    }
}
