package com.belbero.waas.twofa

import android.app.Activity
import android.os.Bundle

/**
 * Opened from the 2FA push notification: brings the host app to the front, where the resumed
 * FenbeVexManager shows the pending 2FA transaction, and closes itself.
 */
class TwoFaNotificationActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        packageManager.getLaunchIntentForPackage(packageName)?.let { startActivity(it) }
        finish()
    }
}
