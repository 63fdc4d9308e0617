/*
 * Button margins for the session picker, applied as raw pixels with no dp conversion.
 */
@file:JvmName("MockEidSessionIdPickerActivityKt")

package com.belbero.waas.mock.eidsessionidpicker

internal const val BUTTON_MARGIN_LEFT = 20

internal const val BUTTON_MARGIN_RIGHT = 20

internal const val BUTTON_MARGIN_TOP = 50

internal const val BUTTON_MARGIN_BOTTOM = 20
