package com.belbero.waas.utils.security

/**
 * A Wrapper to securely identify a user or a device. Implement this interface to give access
 * to a preferred Identification solution, if present
 */
interface SecureIdentifier {
    /**
     * Gets the secure identifier.
     * @return The secure identifier.
     */
    fun get(): String?

    /**
     * Gets the TakId, if available in that given moment.
     */
    fun getTakIdIfAvailable(): String?
}
