package com.belbero.waas.eid.ui

import android.content.Context
import com.belbero.waas.eid.EIDServiceLauncher
import com.belbero.waas.utils.dialog.WaaSDialogBuilder
import com.belbero.waas.utils.navigator.NavigationManager

/**
 * A new set of dependencies is built on each onCreate, so a recreated activity never shares the
 * old one's.
 */
internal interface EIDActivityComponent {
    val activity: EIDActivity
    val applicationContext: Context
    val eidNavigator: EIDNavigator
    val navigationManager: NavigationManager
    val ausweisAppLauncher: AusweisAppLauncher
    val waaSDialogBuilderFactory: WaaSDialogBuilder.Factory
    val lifecycleObserver: EIDActivityLifecycleObserver
    val eidServiceLauncher: EIDServiceLauncher
    val eidProcessLauncher: EIDProcessLauncher
}
