package com.belbero.waas

import android.app.NotificationManager
import android.os.Bundle
import com.belbero.waas.twofa.TwoFaNotificationActivity
import com.belbero.waas.twofa.TwoFactorController
import com.fenbevex.sobsa.KeyNames
import com.fenbevex.sobsa.Prefs
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Push consent, token and messages through Belbero.instance(app) → WaaSService, behind the TAK licence check. */
@RunWith(RobolectricTestRunner::class)
class BelberoPushTest {

    private val sdk = StandInBelbero()

    @After
    fun stop() = sdk.stop()

    @Test
    fun theConsentReachesThe2faLibraryAndOnlyAMessageOfItsSenderPostsANotificationThatOpensItsScreen() {
        sdk.initialize()
        fun from(sender: String) = RemoteMessage(Bundle().apply { putString("google.c.sender.id", sender) })
        val notifications = shadowOf(sdk.app.getSystemService(NotificationManager::class.java))

        sdk.belbero.fcmConsentGranted(true)
        sdk.belbero.firebaseServices().onNewToken()
        sdk.belbero.firebaseServices().onMessageReceived(from("another-sender"))
        sdk.belbero.firebaseServices().onMessageReceived(from(TwoFactorController.AUTH_SENDER_ID))

        val posted = awaitOnMainLooper(500) { notifications.allNotifications.singleOrNull() }
        assertTrue(Prefs.getPrefs(sdk.app).getBoolean(KeyNames.PREF_PUSH_ENABLED, false))
        val opened = shadowOf(posted.contentIntent).savedIntent
        assertEquals(TwoFaNotificationActivity::class.java.name, opened.component?.className)
        assertTrue(Robolectric.buildActivity(TwoFaNotificationActivity::class.java, opened).setup().get().isFinishing)
    }
}
