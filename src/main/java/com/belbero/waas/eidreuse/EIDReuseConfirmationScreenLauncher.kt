/*
 * Declares the suspending call that asks the user about ident reuse, and the extra and bundle keys
 * that the activity and the launcher share.
 */
package com.belbero.waas.eidreuse

import com.belbero.waas.account.IdentReuse

interface EIDReuseConfirmationScreenLauncher {

    /**
     * Suspends until the screen replies and returns the chosen flag.
     */
    suspend fun launch(identReuse: IdentReuse): IdentReuse

    companion object {
        internal const val EXTRA_MESSENGER =
            "com.belbero.waas/EIDReuseConfirmationActivity/messenger"
        internal const val EXTRA_RESPONSE = "com.belbero.waas/EIDReuseConfirmationActivity/response"
        internal const val EXTRA_CURRENT_REUSE_FLAG =
            "com.belbero.waas/EIDReuseConfirmationActivity/current_reuse_flag"
    }

}
