/*
 * Device details to be supplied by the platform, such as names, locale, platform version and user
 * agent.
 */
package com.belbero.waas.utils

interface DeviceDataProvider {

    @Throws(InterruptedException::class)
    fun getDeviceNameSetByUser(): String
    fun getEnrollmentDeviceName(): String
    fun getAppUserAgentString(): String
    fun getLocale(): String
    fun getPlatformVersion(): String
    fun getDeviceType(): String
}
