package com.belbero.waas.utils.nfc

import android.content.Context
import android.content.pm.PackageManager

internal class NFCAvailabilityCheckerImpl(
    private val context: Context,
) : NFCAvailabilityChecker {
    /**
     * Read from the context on every access instead of being cached at construction.
     */
    private val packageManager: PackageManager
        get() = context.packageManager

    /**
     * If the device does not have NFC, then this method returns false.
     */
    override fun isNfcSupported(): Boolean =
        packageManager.hasSystemFeature(PackageManager.FEATURE_NFC)
}
