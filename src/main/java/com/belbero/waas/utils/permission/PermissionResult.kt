package com.belbero.waas.utils.permission

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so a result can travel inside an Intent or Bundle.
 */
public sealed interface PermissionResult : Parcelable {

    @Parcelize
    public object AllGranted : PermissionResult

    /**
     * Each denied permission sits in exactly one list; both may be empty.
     */
    @Parcelize
    public data class NotGranted(

        /**
         * Denoted permissions, if asked again, the system will show a rationale
         * flow, if such exist in an Activity calling the request.
         */
        val shouldShowRationale: List<String>,

        /**
         * Denoted permissions, if asked again, the system will not show any dialog.
         * It is recommended to guide the user to the app settings,
         * in which the user may enable the permission.
         */
        val shouldDirectUserToSystemSettings: List<String>
    ) : PermissionResult
}
