package com.belbero.waas.storage

/**
 * Describes a interface for removing the authId from storage.
 */
interface AuthIdRemover {

    /**
     * Removes the stored authId, after which getAuthId treats it as missing.
     */
    suspend fun removeAuthId()
}
