/*
 * Opens the case detail activity for a postident case and reports the user's choice back to a
 * listener. It passes the expired flag, case id and expiry date as intent extras, together with a
 * message channel. A coroutine then waits on that channel for one response and maps each of three
 * response types to its listener method.
 */
package com.belbero.waas.core.ti.aok.postident

import android.content.Context
import android.content.Intent
import com.belbero.waas.postident.IdentCaseDetailScreenLauncher
import com.belbero.waas.utils.AppScope
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.messenger.receive
import com.belbero.waas.utils.singleInstance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class IdentCaseDetailScreenLauncherImpl : IdentCaseDetailScreenLauncher {
    override fun launch(
        context: Context,
        isExpired: Boolean,
        caseId: String,
        expireDate: String,
        listener: IdentCaseDetailScreenLauncher.Listener,
    ) {
        // launch returns at once, and the listener methods are later called on the Default
        // dispatcher rather than on the main thread.
        AppScope.launch(Dispatchers.Default) {
            val response = MessageChannel().use { channel ->
                context.startActivity(
                    Intent(context, IdentCaseDetailActivity::class.java).singleInstance()
                        .putExtra("com.belbero.waas/postident/EXTRA_COUPON_EXPIRED", isExpired)
                        .putExtra("com.belbero.waas/postident/EXTRA_CASE_ID", caseId)
                        .putExtra("com.belbero.waas/postident/EXTRA_EXP_DATE", expireDate)
                        .putMessageChannel(channel)
                )
                // Suspends until the activity sends a response. use closes the channel once this
                // returns or throws.
                channel.receive<IdentCaseDetailActivity.Response>()
            }
            // Any response other than these three types ends the coroutine without calling the
            // listener.
            if (response is IdentCaseDetailActivity.Response.Confirm) {
                listener.onConfirm()
            }
            if (response is IdentCaseDetailActivity.Response.TryOtherMethod) {
                listener.tryOtherMethod()
            }
            if (response is IdentCaseDetailActivity.Response.RequestNewCoupon) {
                listener.requestNewCoupon()
            }
        }
    }
}
