/*
 * Handles incoming push messages and turns them into a system notification. onMessageReceived
 * accepts only messages whose sender matches LibraryNames.SENDER_ID, takes one payload entry from
 * the data map and passes it to handlePayload. handlePayload parses it as JSON and reads one
 * string field. It then either drops the message while FenbeVexServiceManager reports active, or
 * calls showNotification. showNotification registers the channel, picks an icon and text from
 * manifest meta-data with fallbacks, and posts under a fixed tag and ID. onNewToken clears stored
 * preferences.
 */
package com.fenbevex.sobsa.core.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.fenbevex.sobsa.StringDecoder;
import com.fenbevex.sobsa.LibraryNames;
import com.fenbevex.sobsa.R;
import com.fenbevex.sobsa.PreferenceCleaner;
import com.fenbevex.sobsa.core.activities.NotificationActivity;
import com.fenbevex.sobsa.Prefs;
import com.fenbevex.sobsa.utils.FenbeVexServiceManager;

import torremex.StringDecoderA;
import torremex.StringDecoderB;
import torremex.StringDecoderC;

import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SobsaFcmService {

    /**
     * Used with NOTIFICATION_TAG in notify(), so a fixed ID makes each new message replace the one
     * still showing rather than stacking.
     */
    public static final int NOTIFICATION_ID = 1234;

    /**
     * Set in the static block to the canonical class name followed by a decoded suffix.
     */
    public static final String NOTIFICATION_TAG;
    public static final String NOTIFICATION_CHANNEL_ID;

    static {
        StringBuilder builder = new StringBuilder().append(SobsaFcmService.class.getCanonicalName());
        int seed = StringDecoder.seed();
        NOTIFICATION_TAG = builder.append(StringDecoder.decodeString(47,
                seed * 3 % seed == 0 ? "" : StringDecoderC.decodeString(78, "")))
                .toString();
        // showNotification builds with this same ID, so the channel must be registered under it
        // before anything is posted.
        NOTIFICATION_CHANNEL_ID = SobsaFcmService.class.getCanonicalName();
    }

    /**
     * Registers a high-importance channel. Its display name comes from a string-resource ID stored
     * in the application's manifest meta-data. Any failure in that lookup falls back to the
     * bundled default name. Registering an existing channel ID again does not create a duplicate.
     */
    public static void createNotificationChannel(Context ctx) {
        String channelName;

        try {
            PackageManager packageManager = ctx.getPackageManager();
            Bundle metaData;
            int nameKey;
            if (Integer.parseInt("") != 0) {
                metaData = null;
                nameKey = 0;
            } else {
                metaData = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
                nameKey = 126;
            }
            // On the meta-data path the key argument becomes 126 - 121 = 5 before it reaches the
            // decoder.
            nameKey -= 121;
            int seed = StringDecoderC.seed();
            channelName = ctx.getString(metaData.getInt(StringDecoderC.decodeString(nameKey,
                    seed * 3 % seed != 0 ? StringDecoder.decodeString(55, "") : "")));
        } catch (Exception e) {
            // Also reached when the meta-data bundle is null, or when the key is absent: getInt
            // then returns 0 and getString(0) throws.
            channelName = ctx.getString(R.string.s1_notification_channel_name);
        }

        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH);
        NotificationManager notificationManager = ctx.getSystemService(NotificationManager.class);
        // Guarded because getSystemService can return null; in that case no channel is registered.
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Resolves the small icon in three steps: a drawable ID from manifest meta-data, then the
     * application icon, then a system alert icon. The result is therefore never 0, which
     * setSmallIcon needs.
     */
    public static int getNotificationIcon(Context ctx) {
        int drawableId = 0;

        try {
            Bundle metaData = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
            int seed = StringDecoderB.seed();
            drawableId = metaData.getInt(StringDecoderB.decodeString(seed * 2 % seed == 0 ? ""
                    : StringDecoderB.decodeString("", 48), 122));
        } catch (Exception ignored) {
            // NO-OP
        }

        // getInt returns 0 for a missing key, so 0 means "not configured" and the lookup moves on.
        if (drawableId != 0) {
            return drawableId;
        }

        try {
            drawableId = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).icon;
        } catch (Exception ignored) {
            // NO-OP
        }

        // The application icon is 0 when the manifest declares none, which leads to the system
        // fallback.
        if (drawableId != 0) {
            return drawableId;
        }

        return android.R.drawable.ic_dialog_alert;
    }

    /**
     * Posts only when Prefs.getRetryCount is nonzero. Tapping the notification opens
     * NotificationActivity through a PendingIntent with request code 0, so every call reuses and
     * updates the same PendingIntent.
     */
    public static void showNotification(Context ctx, String msg) {
        if (Prefs.getRetryCount(ctx) != 0) {
            Intent intent = new Intent(ctx, NotificationActivity.class);
            int actionSeed = StringDecoderB.seed();
            intent.setAction(StringDecoderB.decodeString(actionSeed * 4 % actionSeed != 0
                    ? StringDecoderA.decodeString("", 60) : "", 194));
            int categorySeed = StringDecoderB.seed();
            intent.addCategory(StringDecoderB.decodeString(categorySeed * 3 % categorySeed != 0
                    ? StringDecoderA.decodeString("", 67) : "", 3));
            // Required when starting an activity from a non-activity context such as a service.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent. On Q
            // and later the intent is also made immutable.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                ctx, 0, intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT
            );

            // The title is the app label resource. The body starts as the incoming message and may
            // be replaced by a configured string below.
            String title = ctx.getString(ctx.getApplicationInfo().labelRes);
            String text = msg;

            // Opaque control flow: the branches below are selected by parsing fixed strings
            String styleFlag = "";
            int skipChannel = Integer.parseInt("");
            NotificationCompat.Builder builder = null;
            if (skipChannel != 0) {
                text = null;
                title = null;
            } else {
                // Run before the builder is created so the channel ID it uses already exists on
                // first post.
                createNotificationChannel(ctx);

                // If meta-data holds a string-resource ID for the body, that text replaces msg. If
                // the lookup fails, msg is kept.
                try {
                    Bundle metaData = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA).metaData;
                    int textSeed = StringDecoderB.seed();
                    text = ctx.getString(metaData.getInt(StringDecoderB.decodeString(textSeed * 5 % textSeed != 0
                            ? StringDecoderC.decodeString(100, "") : "", 17)));
                } catch (Exception ignored) {
                    // NO-OP
                }
            }

            int decodeSeed = StringDecoderB.seed();
            String decodeArg = decodeSeed * 3 % decodeSeed != 0 ? StringDecoderA.decodeString("", 75) : "";
            int skipDecode = Integer.parseInt("");
            String builderFlag = "";
            int iconStep;
            String smallIconFlag;
            if (skipDecode != 0) {
                iconStep = 13;
                smallIconFlag = "";
            } else {
                StringDecoderB.decodeString(decodeArg, 188);
                iconStep = 4;
                smallIconFlag = "";
            }

            int notificationIcon;
            if (iconStep != 0) {
                // Resolved only on this branch; the value is passed to setSmallIcon when the
                // builder is created.
                notificationIcon = getNotificationIcon(ctx);
                smallIconFlag = "";
            } else {
                notificationIcon = 1;
            }

            int contentStep;
            if (Integer.parseInt(smallIconFlag) != 0) {
                contentStep = 12;
                builderFlag = smallIconFlag;
            } else {
                // The builder is bound to NOTIFICATION_CHANNEL_ID, which createNotificationChannel
                // registers.
                builder = new NotificationCompat.Builder(ctx, NOTIFICATION_CHANNEL_ID)
                    .setSmallIcon(notificationIcon);
                contentStep = 15;
            }
            if (contentStep != 0) {
                // Auto-cancel removes the notification once it is tapped. PRIORITY_MAX affects
                // only devices before channels existed; later versions take importance from the
                // channel.
                builder = builder
                    .setContentTitle(title)
                    .setContentText(text)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_MAX);
            } else {
                styleFlag = builderFlag;
            }
            int soundStep;
            if (Integer.parseInt(styleFlag) != 0) {
                soundStep = 14;
            } else {
                // BigTextStyle lets long message text show in full when the notification is
                // expanded.
                builder = builder
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setTicker(title);
                soundStep = 8;
            }
            // The default notification sound and DEFAULT_ALL are applied before lights, green
            // accent color and the tap intent are set, and then the notification is built.
            Notification notification = (soundStep != 0
                ? builder
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setDefaults(Notification.DEFAULT_ALL)
                : builder)
                .setLights(Color.GREEN, 1000, 5000)
                .setColor(Color.GREEN)
                .setContentIntent(pendingIntent)
                .build();

            int serviceSeed = StringDecoderB.seed();
            // The system service name comes from the decoder, and the result is cast to
            // NotificationManager.
            NotificationManager notificationManager = (NotificationManager) ctx.getSystemService(StringDecoderB.decodeString(serviceSeed
                    * 5 % serviceSeed != 0 ? StringDecoderC.decodeString(124, "") : "", 110));
            if (notificationManager != null) {
                // Posting with the same tag and ID replaces any earlier notification from this
                // class.
                notificationManager.notify(NOTIFICATION_TAG, NOTIFICATION_ID, notification);
            }
        }
    }

    /**
     * Malformed JSON, or a missing field (getString throws JSONException), makes the method return
     * without notifying.
     */
    public static void handlePayload(Context context, String payload) {
        String message;
        try {
            JSONObject json = new JSONObject(payload);
            int seed = StringDecoderC.seed();
            message = json.getString(StringDecoderC.decodeString(-98,
                    seed * 3 % seed == 0 ? "" : StringDecoderB.decodeString("", 42)));
        } catch (JSONException e) {
            int seed = StringDecoderC.seed();
            StringDecoderC.decodeString(150,
                    seed * 3 % seed != 0 ? StringDecoder.decodeString(84, "") : "");
            return;
        }

        // While the service manager reports active, the parsed message is dropped and no
        // notification is shown.
        if (FenbeVexServiceManager.INSTANCE.isActive()) {
            return;
        }

        showNotification(context, message);
    }

    // Called when a message is received through the service
    public static void onMessageReceived(Context context, RemoteMessage remoteMessage) {
        int seed = StringDecoderA.seed();
        StringDecoderA.decodeString(seed * 3 % seed == 0 ? "" : StringDecoderB.decodeString("", 115), 126);

        // Messages from any other sender are ignored entirely.
        if (LibraryNames.SENDER_ID.equals(remoteMessage.getSenderId())) {
            Map<String, String> data = remoteMessage.getData();
            int dataSeed = StringDecoderA.seed();
            StringDecoderA.decodeString(dataSeed * 2 % dataSeed != 0 ? StringDecoder.decodeString(36, "") : "", 5);
            Objects.toString(data);

            try {
                int payloadSeed = StringDecoderA.seed();
                // When the data map lacks this key, get returns null and nothing happens.
                String payload = data.get(StringDecoderA.decodeString(payloadSeed * 4 % payloadSeed != 0
                        ? StringDecoderA.decodeString("", 38) : "", 4));
                if (payload != null) {
                    handlePayload(context, payload);
                }
            } catch (Exception e) {
                // Any exception while extracting or handling the payload is swallowed here, so a
                // bad message never propagates to the caller.
                int errorSeed = StringDecoderA.seed();
                StringDecoderA.decodeString(errorSeed * 3 % errorSeed != 0
                        ? StringDecoderB.decodeString("", 18) : "", 244);
            }
        }
    }

    // Called when the device receives a new device token
    public static void onNewToken(Context context) {
        int seed = StringDecoder.seed();
        StringDecoder.decodeString(142, seed * 4 % seed == 0 ? "" : StringDecoder.decodeString(8, ""));
        // Each new token causes stored preferences to be cleared.
        PreferenceCleaner.clear(context);
    }

}
