package com.belbero.waas.account

import com.belbero.waas.utils.errorhandling.WaaSResult

/**
 * The identReuseSettingId passed to the enable and disable calls is the same kind of ID that
 * getEidReuseSetting returns in EidReuseSetting.id.
 */
interface EIDEndpoint {
    /**
     * This suspending function triggers the API to create and fetch the eID data.
     * @param authCode the auth code.
     * @return the eID data.
     */
    public suspend fun fetchAndSaveEidData(authCode: String): WaaSResult<EIDData>

    /**
     * This suspending function triggers the API to fetch the eID ident reuse setting of a user
     * account.
     * @return the reuse setting or an exception.
     */
    public suspend fun getEidReuseSetting(): WaaSResult<EidReuseSetting>

    /**
     * This suspending function triggers the API to turn on ident reuse for a user
     * account.
     * @param identReuseSettingId the ident settings ID.
     * @return an exception if the operation fails.
     */
    public suspend fun enableIdentReuseFlag(identReuseSettingId: String): WaaSResult<Unit>

    /**
     * This suspending function triggers the API to turn off ident reuse for a user
     * account.
     * @param identReuseSettingId the ident settings ID.
     * @return an exception if the operation fails.
     */
    public suspend fun disableIdentReuseFlag(identReuseSettingId: String): WaaSResult<Unit>
}
