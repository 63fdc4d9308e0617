package com.belbero.waas.utils.permission

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.utils.MessengerThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.startNextActivity

@RunWith(AndroidJUnit4::class)
class PermissionLauncherTest {

    private fun <T : Any> await(step: () -> T?): T = awaitOnMainLooper(500, step)

    @Test
    fun theActivitysAnswerTravelsBackThroughTheMessageChannel() {
        MessengerThread.start()
        val application = ApplicationProvider.getApplicationContext<Application>()
        val result = CoroutineScope(Dispatchers.Default).async {
            PermissionLauncher(application).launch(setOf(Manifest.permission.CAMERA))
        }

        // The launcher starts PermissionActivity with its channel in the intent.
        val activity = startNextActivity(PermissionActivity::class.java).get()

        // The launcher's request reaches the activity, which asks the system; the user denies.
        val request = await { shadowOf(activity).lastRequestedPermission }
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(
            request.requestCode,
            request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED)
        )

        // The main looper keeps running meanwhile, so the channel's closing reaches the activity.
        await { result.takeIf { it.isCompleted } }
        val answer = runBlocking { result.await() }
        assertEquals(
            PermissionResult.NotGranted(
                shouldShowRationale = emptyList(),
                shouldDirectUserToSystemSettings = listOf(Manifest.permission.CAMERA)
            ),
            answer
        )
        // Once the launcher has its answer it closes the channel, which finishes the activity.
        await { activity.isFinishing.takeIf { it } }
        assertTrue(activity.isFinishing)
    }
}
