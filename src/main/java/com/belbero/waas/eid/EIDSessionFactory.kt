/*
 * Creates EIDSessionImpl objects from an SDK and a message observer; Default constructs one
 * directly, and the interface lets another factory be supplied.
 */
package com.belbero.waas.eid

internal interface EIDSessionFactory {
    fun newSession(
        sdk: AusweisSdk,
        messageObserver: MessageObserver
    ): EIDSessionImpl

    @Suppress("FunctionNaming")
    object Default : EIDSessionFactory {
        override fun newSession(
            sdk: AusweisSdk,
            messageObserver: MessageObserver
        ): EIDSessionImpl = EIDSessionImpl(sdk = sdk, messageObserver = messageObserver)
    }
}
