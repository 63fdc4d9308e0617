/*
 * Helpers for activities and contexts: drawing the layout behind transparent system bars with
 * matching padding, handling back presses, forcing a German locale and detecting spoken-feedback
 * accessibility services. The two bar helpers work together: the first pads the root view by the
 * insets and the second clears the bar colours and sets dark icons.
 */
package com.belbero.waas.utils

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.activity.enableEdgeToEdge
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import java.util.Locale
import kotlin.math.max

/**
 * Pads rootView so its content stays clear of the system bars and, when resizeViewForKeyboard is
 * true, of the on-screen keyboard.
 */
internal fun AppCompatActivity.extendViewBehindStatusAndNavigationBarByMakingThemTransparent(rootView: View, resizeViewForKeyboard: Boolean = false) {
    enableEdgeToEdge()

    ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
        val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
        // Takes the larger bottom inset, so with a 48px navigation bar and a 300px keyboard the
        // padding becomes 300, and back to 48 once the keyboard closes.
        val bottomInset = if (resizeViewForKeyboard) max(systemBarsInsets.bottom, imeInsets.bottom) else systemBarsInsets.bottom

        view.updatePadding(top = systemBarsInsets.top, bottom = bottomInset)
        // Returning CONSUMED stops these insets from reaching child views, so children cannot pad
        // themselves a second time.
        WindowInsetsCompat.CONSUMED
    }
}

internal fun AppCompatActivity.makeStatusAndNavigationBarsTransparent() {
    val insetsController = WindowCompat.getInsetsController(window, window.decorView)
    val statusBarsAppearanceLightStatusBars = true
    val navigationbarAppearanceLightNavigationBars = true
    // Light appearance means dark icons, which suits a light background showing through the
    // transparent bars.
    insetsController.isAppearanceLightStatusBars = statusBarsAppearanceLightStatusBars
    insetsController.isAppearanceLightNavigationBars = navigationbarAppearanceLightNavigationBars
    window.statusBarColor = Color.TRANSPARENT
    window.navigationBarColor = Color.TRANSPARENT
}

internal fun AppCompatActivity.onBackPressed(callback: () -> Unit) {
    // The callback is enabled from the start and bound to this activity's lifecycle, so it
    // replaces the default back handling while the activity is at least started.
    onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            callback()
        }
    })
}

/**
 * Returns a context whose resources resolve in German, whatever the device language is.
 */
internal fun Context.applyLocale(): Context {
    val defaultLocale = Locale.GERMAN
    // Also changes the process-wide default locale, which affects formatting everywhere in the
    // app.
    Locale.setDefault(defaultLocale)
    val configuration = resources.configuration
    // Changes the configuration object held by the current resources in place before a new context
    // is built from it.
    configuration.setLocale(defaultLocale)

    return createConfigurationContext(configuration)
}

internal fun Context.isAccessibilityServiceOn(): Boolean {
    var isAccessibilityServiceOn = false

    val accessibilityManager = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    // Only services that give spoken feedback count; a disabled manager or an empty list gives
    // false.
    if (accessibilityManager.isEnabled) {
        val serviceInfos = accessibilityManager.getEnabledAccessibilityServiceList(
            AccessibilityServiceInfo.FEEDBACK_SPOKEN
        )
        isAccessibilityServiceOn = serviceInfos.isNotEmpty()
    }
    return isAccessibilityServiceOn
}
