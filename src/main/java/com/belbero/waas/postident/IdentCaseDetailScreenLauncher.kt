/*
 * Contract for opening the ident case detail screen with its case id, expiry date and expired
 * flag. The user's choice comes back through Listener.
 */
package com.belbero.waas.postident

import android.content.Context

internal interface IdentCaseDetailScreenLauncher {

    fun launch(
        context: Context,
        isExpired: Boolean,
        caseId: String,
        expireDate: String,
        listener: Listener
    )

    interface Listener {

        fun onConfirm()

        fun requestNewCoupon()

        fun tryOtherMethod()
    }
}
