/*
 * Context helpers for checking the debuggable flag and granted permissions, and for opening the
 * system NFC settings.
 */
package com.belbero.waas.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.provider.Settings

internal fun Context.isAppDebuggable(): Boolean {
    // Masks out the debuggable bit; any non-zero result means the flag is set.
    return 0 != this.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
}

internal fun Activity.openNfcSettings() {
    val startNfcSettingsIntent = Intent(Settings.ACTION_NFC_SETTINGS)
    startActivityForResult(startNfcSettingsIntent, 1001, null)
}

internal fun Context.hasPermission(permission: String): Boolean {
    return checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
}
