/*
 * Runs a logged-out screen through the launcher when the given id is non-blank, and continues at
 * once when it is blank or whitespace.
 */
package com.belbero.waas.logout

import android.content.Context

internal class UserLoggedOutChecker(
    private val context: Context,
    private val launcher: UserLoggedOutScreenLauncher
) {
    fun check(fenbeVexId: String, proceed: () -> Unit) {
        if (fenbeVexId.isNotBlank()) {
            // The launcher receives proceed and decides whether and when it runs.
            launcher.launch(context) {
                proceed.invoke()
            }
        } else {
            proceed.invoke()
        }
    }
}
