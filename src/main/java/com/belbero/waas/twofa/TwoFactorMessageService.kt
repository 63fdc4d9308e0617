/*
 * Forwards Firebase push messages and token refreshes to SobsaFcmService and, for messages from
 * the Sobsa sender, posts a high-importance notification that opens TwoFaNotificationActivity. The
 * class keeps no state; each call receives the Context it works with. Posting a notification first
 * makes sure its channel exists, then builds it with an icon taken from the app's manifest
 * meta-data and localized title and text.
 */
package com.belbero.waas.twofa

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

import com.google.firebase.messaging.RemoteMessage
import com.fenbevex.sobsa.core.services.SobsaFcmService
import com.fenbevex.sobsa.core.utils.Constants
import com.belbero.waas.utils.dynamic.DynamicVisualElementStorage

private const val CHANNEL_ID = "default_channel_id"

private const val CHANNEL_NAME = "Example 2FA"

/**
 * A fixed id, so a new message replaces the previous notification instead of stacking a second
 * one.
 */
private const val NOTIFICATION_ID = 1

/**
 * Together with the same Intent each time, this fixed code makes FLAG_UPDATE_CURRENT reuse one
 * PendingIntent rather than create new ones.
 */
private const val REQUEST_CODE = 1

/**
 * Manifest meta-data key read for the small icon, the same key Firebase Messaging uses for its
 * default notification icon.
 */
private const val DEFAULT_NOTIFICATION_ICON =
    "com.google.firebase.messaging.default_notification_icon"

class TwoFactorMessageService {

    fun onMessageReceived(context: Context, message: RemoteMessage) {
        SobsaFcmService.onMessageReceived(context, message)
        // Every message reaches SobsaFcmService first; a notification is shown only when the
        // sender id matches the Sobsa sender id.
        if (Constants.SOBSA_FIREBASE_GCM_SENDER_ID == message.senderId) {
            showNotification(context)
        }
    }

    fun onNewToken(context: Context) {
        SobsaFcmService.onNewToken(context)
    }

    private fun showNotification(context: Context) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // On Android 8 and later a notification posted to a channel that does not exist is not
        // shown, so the channel is ensured before notify.
        checkAndStartNotificationChannel(notificationManager)
        val resultPendingIntent = PendingIntent.getActivity(
            context, REQUEST_CODE,
            Intent(context, TwoFaNotificationActivity::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notification = Notification.Builder(context, CHANNEL_ID)
            .setSmallIcon(getIcon(context))
            .setContentTitle(context.getString(DynamicVisualElementStorage.strings.twoFactorNotificationTitle))
            .setContentText(context.getString(R.string.two_factor_notification_description))
            .setContentIntent(resultPendingIntent)
            .setAutoCancel(true)
            .build()
        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    private fun checkAndStartNotificationChannel(notificationManager: NotificationManager) {
        // Creating the channel only when it is missing keeps its existing settings; the name and
        // importance here apply at first creation.
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH
            )
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun getIcon(context: Context): Int {
        val ai = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        // Apps without any manifest meta-data have no bundle; use the default icon then
        return ai.metaData?.getInt(
            DEFAULT_NOTIFICATION_ICON,
            android.R.drawable.ic_popup_reminder
        ) ?: android.R.drawable.ic_popup_reminder
    }
}
