package com.belbero.waas.security

import com.belbero.waas.utils.security.SecureIdentifier

class SecureIdentifierImpl(private val tak: BelberoTAK) : SecureIdentifier {
    /**
     * Retrieves the TAK identifier.
     *
     * @return The identifier provided by the underlying TAK.
     */
    override fun get(): String {
        return tak.takIdentifier
    }

    /**
     * Retrieves the TAK identifier if the TAK is registered, otherwise returns null.
     *
     * @return The identifier provided by the underlying TAK, or null if the TAK is not registered.
     */
    override fun getTakIdIfAvailable(): String? {
        // Registration is checked first so callers get null instead of the identifier of an
        // unregistered TAK.
        return if (tak.isRegistered) get() else null
    }
}
