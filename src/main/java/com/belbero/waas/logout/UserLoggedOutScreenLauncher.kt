/*
 * A single-method interface, so a lambda can supply how the screen launches and when proceed is
 * called.
 */
package com.belbero.waas.logout

import android.content.Context

internal fun interface UserLoggedOutScreenLauncher {
    fun launch(context: Context, proceed: () -> Unit)
}
