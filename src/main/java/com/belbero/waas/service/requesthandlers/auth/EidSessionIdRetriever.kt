package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.utils.errorhandling.WaaSResult

/**
 * An [EidSessionIdRetriever] is able to retrieve a session id that is necessary for EID auth and identification.
 */
internal interface EidSessionIdRetriever {
    /**
     * The authentication handler passes the returned value on as ecardTcTokenUrl.
     */
    suspend fun retrieve(): WaaSResult<String>
}
