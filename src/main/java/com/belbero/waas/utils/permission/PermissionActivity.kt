/*
 * Runs a runtime-permission request for a MessengerActivity caller. A received RequestPermission
 * is passed to the system permission prompt. Each returned entry is sent back in a
 * PermissionCallback, with its grant flag and whether a rationale should now be shown. Back
 * presses are consumed and ignored.
 */
package com.belbero.waas.utils.permission

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.belbero.waas.utils.messenger.MessageObject
import com.belbero.waas.utils.messenger.MessengerActivity
import kotlinx.parcelize.Parcelize

internal class PermissionActivity :
    MessengerActivity<PermissionActivity.RequestPermission, PermissionActivity.PermissionCallback>() {
    @Parcelize
    data class RequestPermission(val permissions: Set<String>) : MessageObject

    @Parcelize
    data class PermissionCallback(val results: List<Permission>) : MessageObject

    private lateinit var launcher: ActivityResultLauncher<Array<String>>

    override fun onCreate(savedInstanceState: Bundle?) {
        // Activity Result launchers must be registered before the activity is started. Registering
        // here, before super.onCreate, means launcher is initialized before the base class runs.
        launcher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            send(
                PermissionCallback(
                    results = results.map { (permission, granted) ->
                        Permission(
                            name = permission,
                            shouldShowRationale = shouldShowRequestPermissionRationale(permission),
                            isGranted = granted,
                        )
                    }
                )
            )
        }

        super.onCreate(savedInstanceState)

        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // disabled
                }
            }
        )
    }

    /**
     * Converts the set to the array the contract expects. Results arrive in the callback
     * registered in onCreate.
     */
    override fun onRequestReceived(request: RequestPermission) {
        launcher.launch(request.permissions.toTypedArray())
    }
}
