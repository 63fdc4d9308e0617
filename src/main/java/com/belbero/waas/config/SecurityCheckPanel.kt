/*
 * Gives the security checker its settings: root detection runs only in non-debuggable builds, and
 * any non-production environment counts as staging.
 */
package com.belbero.waas.config

import android.content.Context
import com.belbero.waas.Environment
import com.belbero.waas.EnvironmentProvider
import com.belbero.waas.security.SecurityChecker
import com.belbero.waas.utils.isAppDebuggable

internal class SecurityCheckPanel(
    context: Context,
    environmentProvider: EnvironmentProvider
) : SecurityChecker.Panel {

    /**
     * Both flags are read once at construction, so the getters never see later changes.
     */
    private val isAppDebuggable = context.isAppDebuggable()
    private val isProdEnvironment = Environment.isProdEnvironment(environmentProvider.getEnvironment())

    override val enableRootDetection: Boolean
        get() = !isAppDebuggable

    override val isStagingEnvironment: Boolean
        get() = !isProdEnvironment
}
