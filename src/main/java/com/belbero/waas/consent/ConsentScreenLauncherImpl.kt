/*
 * Opens the consent activity and suspends the caller until that activity answers with a Consent.
 * The work goes through the UI thread executor. A fresh message channel travels in the intent with
 * the basket and app name, and the launcher waits on that channel after starting the activity.
 */
package com.belbero.waas.consent

import android.content.Context
import android.content.Intent
import com.belbero.waas.account.AccountStatus
import com.belbero.waas.service.UIThreadExecutor
import com.belbero.waas.utils.singleInstance
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.messenger.receive

internal class ConsentScreenLauncherImpl(
    private val context: Context,
    private val uiThreadExecutor: UIThreadExecutor
) : ConsentScreenLauncher {

    override suspend fun launch(basket: AccountStatus.Basket?, guestClaims: ArrayList<String>?, appName: String?): Consent {
        return uiThreadExecutor.executeSync {
            val messageChannel = MessageChannel()

            val intent = Intent(context, ConsentActivity::class.java)
                    .singleInstance()
                    .putMessageChannel(messageChannel)
                    .putExtra(EXTRA_BASKET, basket)
                    .putExtra(EXTRA_APP_NAME, appName)

            // Claims are attached only when there is at least one, so a null list and an empty
            // list both leave this extra off.
            if (!guestClaims.isNullOrEmpty()) {
                intent.putExtra(EXTRA_CLAIMS, GuestConsentClaims(guestClaims))
            }

            context.startActivity(intent)
            messageChannel.use { it.receive<Consent>() }
        }
    }
}
