package com.belbero.waas.twofa

const val TWO_FA_CONTROLLER_TAG = "TwoFactorController"

/**
 * The implementation resumes and pauses FenbeVexManager along with the host lifecycle,
 * so the app controller doesn't need to handle this explicitly.
 *
 * This class also provides a method to create a connection.
 */
interface TwoFactorController {
    fun connect(): Connection

    /**
     * The internal constructor keeps Connection creation inside this module. Every
     * CreateConnectionData member delegates to the wrapped value.
     */
    data class Connection internal constructor(
        private val connection: CreateConnectionData,
    ) : CreateConnectionData by connection
}
