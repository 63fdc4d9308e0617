/*
 * Lists the three outcomes a settings option can end with.
 */
package com.belbero.waas.service.requesthandlers.settings

internal enum class SettingsOptionResult {

    OPERATION_CANCELLED,

    USER_LOGGED_OUT,

    DISPLAY_SETTINGS
}
