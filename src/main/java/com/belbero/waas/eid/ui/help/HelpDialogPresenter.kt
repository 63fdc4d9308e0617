/*
 * Shows a help dialog and suspends until it finishes, reporting the outcome as a WaaSResult.
 */
package com.belbero.waas.eid.ui.help

import com.belbero.waas.utils.errorhandling.WaaSResult

interface HelpDialogPresenter {
    suspend fun presentHelpDialog(title: String, description: String, link: String): WaaSResult<Unit>
}
