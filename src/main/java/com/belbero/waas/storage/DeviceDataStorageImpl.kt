/*
 * Reports platform, device model, locale and device-name strings drawn from `Build` constants and
 * the `ContentResolver` settings tables. The user-set device name is looked up once and cached in
 * the shared `InMemoryCache`, so later calls skip the settings lookups.
 */
package com.belbero.waas.storage

import android.content.ContentResolver
import android.os.Build
import android.provider.Settings

import java.util.Locale

import kotlinx.coroutines.runBlocking

class DeviceDataStorageImpl(
    private val contentResolver: ContentResolver,
    private val inMemoryCache: InMemoryCache,
) : DeviceDataStorage {
    override fun getPlatformVersion(): String = android.os.Build.VERSION.SDK_INT.toString()
    override fun getDeviceType(): String = android.os.Build.BRAND + " " + android.os.Build.MODEL
    override fun getAppUserAgentString(): String =
        "Android ${android.os.Build.VERSION.SDK_INT} ${android.os.Build.BRAND.capitalize()} ${android.os.Build.MODEL}"

    /**
     * Always yields the German locale string ("de"), whatever the device locale is.
     */
    override fun getLocale(): String = Locale.GERMAN.toString()

    override fun getDeviceNameSetByUser(): String {
        // `runBlocking` suspends the calling thread until the cache read finishes, so this method
        // blocks its caller.
        val deviceNameCached = runBlocking { inMemoryCache[Keys.deviceDataStorageKey] } as? String
        // An empty cached name counts as a miss and triggers a fresh lookup.
        if (!deviceNameCached.isNullOrEmpty()) {
            return deviceNameCached
        }
        val deviceName = obtainDeviceName()
        runBlocking { inMemoryCache[Keys.deviceDataStorageKey] = deviceName }
        return deviceName
    }

    override fun getEnrollmentDeviceName(): String {
        val result: String? =
            Settings.Global.getString(contentResolver, Settings.Global.DEVICE_NAME)
        // A blank global device name falls back to manufacturer plus model, for example "Google
        // Pixel 7".
        if (result.isNullOrBlank())
            return "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}"
        else {
            return result
        }
    }

    /**
     * Tries each source in turn, skipping null or empty values: the global device name, the same
     * key in the System table, "bluetooth_name", and finally `Build.DEVICE`.
     */
    private fun obtainDeviceName(): String {
        var deviceName = Settings.Global.getString(contentResolver, Settings.Global.DEVICE_NAME)
        if (deviceName.isNullOrEmpty()) {
            deviceName = Settings.System.getString(contentResolver, Settings.Global.DEVICE_NAME)
        }
        if (deviceName.isNullOrEmpty()) {
            deviceName = Settings.System.getString(contentResolver, "bluetooth_name")
        }
        if (deviceName.isNullOrEmpty()) {
            deviceName = Build.DEVICE
        }
        return deviceName
    }

    /**
     * One private key object for the cached device name, reused on both the read and the write.
     */
    private object Keys {
        val deviceDataStorageKey = InMemoryCache.Key.new()
    }
}
