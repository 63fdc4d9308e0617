/*
 * Checks which requested permissions are not yet held and asks for only those, by starting
 * PermissionActivity and talking to it over a MessageChannel attached to the intent. The launcher
 * sends the request, suspends until a callback arrives, then sorts the denied results into
 * rationale and settings groups to build a PermissionResult.
 */
package com.belbero.waas.utils.permission

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.putMessageChannel
import com.belbero.waas.utils.singleInstance

internal class PermissionLauncherImpl(
    private val context: Context
) : PermissionLauncher {

    override suspend fun launch(permissions: Set<String>): PermissionResult {
        val notGranted = permissions
            .filter { permission ->
                ActivityCompat.checkSelfPermission(context, permission) !=
                    PackageManager.PERMISSION_GRANTED
            }
            .toSet()
        // An empty input set also ends here as AllGranted, without starting any activity.
        return if (notGranted.isEmpty()) PermissionResult.AllGranted
        else askForPermission(notGranted)
    }

    private suspend fun askForPermission(permissions: Set<String>): PermissionResult {
        val messageChannel = MessageChannel()
        val intent = Intent(context, PermissionActivity::class.java)
            .singleInstance()
            .putMessageChannel(messageChannel)

        // The channel goes into the intent before the activity starts, so the activity can receive
        // the request and reply on it.
        context.startActivity(intent)

        return messageChannel.use { channel ->
            channel.send(PermissionActivity.RequestPermission(permissions))
            val callback = channel.receive() as PermissionActivity.PermissionCallback
            val (granted, others) = callback.results.partition { it.isGranted }

            // If the callback holds no results, granted is empty and the code returns NotGranted
            // with two empty lists.
            if (granted.isNotEmpty() && others.isEmpty()) {
                PermissionResult.AllGranted
            } else {
                // A denied permission whose shouldShowRationale is false lands in the settings
                // list.
                val (shouldShowRationale, shouldDirectUserToSystemSettings) = others
                    .partition { it.shouldShowRationale }
                PermissionResult.NotGranted(
                    shouldShowRationale = shouldShowRationale.map { it.name },
                    shouldDirectUserToSystemSettings = shouldDirectUserToSystemSettings.map { it.name }
                )
            }
        }
    }
}
