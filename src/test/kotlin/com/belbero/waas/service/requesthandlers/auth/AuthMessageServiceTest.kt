package com.belbero.waas.service.requesthandlers.auth

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.belbero.waas.service.requesthandlers.StandInRest
import com.belbero.waas.twofa.TwoFaNotificationActivity
import com.belbero.waas.twofa.TwoFactorController
import com.belbero.waas.twofa.enrolledSecureDevice
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push messages as the service hands them to the 2FA side, joined as WaaSServiceComponent joins it. */
@RunWith(RobolectricTestRunner::class)
class AuthMessageServiceTest {

    private val context: Application = RuntimeEnvironment.getApplication()
    private val rest = StandInRest()

    @After
    fun stop() = rest.server.stop()

    @Test
    fun onlyAPushMessageOfThe2faSenderPostsANotificationThatOpensItsScreen() {
        fun from(sender: String) = RemoteMessage(Bundle().apply { putString("google.c.sender.id", sender) })
        val service = AuthMessageService(context, enrolledSecureDevice(rest))

        service.onMessageReceived(from("another-sender"))
        service.onMessageReceived(from(TwoFactorController.AUTH_SENDER_ID))

        val notifications = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        val opened = shadowOf(notifications.single().contentIntent).savedIntent
        assertEquals(TwoFaNotificationActivity::class.java.name, opened.component?.className)
        val screen = Robolectric.buildActivity(TwoFaNotificationActivity::class.java, opened).setup().get()
        assertTrue(screen.isFinishing)
    }
}
