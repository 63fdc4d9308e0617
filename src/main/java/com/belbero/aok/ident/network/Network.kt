/*
 * Declares the network operations behind sign-in: starting a pushed authorization request,
 * resolving forwarder links, inspecting callback URL queries and fetching maintenance status.
 */
package com.belbero.aok.ident.network

import com.belbero.aok.ident.AppCommand
import com.belbero.aok.ident.network.maintenance.MaintenanceResponse
import java.net.URISyntaxException

interface Network {
    suspend fun makeParRequest(tenant: String): String
    suspend fun transformUrl(uri: String): String?
    @Throws(URISyntaxException::class)
    fun getTenant(url: String): String
    fun hasError(url: String): Boolean
    fun getError(url: String): String?
    fun hasCode(url: String): Boolean
    fun isAppCommand(url: String): Boolean
    fun parseCommand(url: String): AppCommand
    suspend fun maintenanceRequest(): MaintenanceResponse
}
