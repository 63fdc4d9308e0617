/*
 * Internal contract grouping nine API handles behind one object, so callers depend on this
 * interface rather than on how the APIs are built.
 */
package com.belbero.waas.account

import com.belbero.waas.activationcode.ActivationCodeApi
import com.belbero.waas.mobilemessage.MobileMessageApi
import com.belbero.waas.postident.PostIdentApi
import com.belbero.waas.useractivity.UserActivityApi

internal interface HttpClient {
    val authApi: AuthApi
    val eidApi: EIDApi
    val egkApi: EGKApi
    val accountActionApi: AccountActionApi
    val mobileMessageApi: MobileMessageApi
    val transferTestDataApi: TransferTestDataApi
    val userActivityApi: UserActivityApi
    val activationCodeApi: ActivationCodeApi
    val postIdentApi: PostIdentApi
}
