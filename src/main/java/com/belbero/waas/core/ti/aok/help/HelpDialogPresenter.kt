package com.belbero.waas.core.ti.aok.help

import com.belbero.waas.utils.errorhandling.WaaSResult

interface HelpDialogPresenter {

    /**
     * Launches HelpDialog with provided header and content.
     */
    suspend fun presentHelpDialog(
        title: String,
        description: String,
        link: String
    ): WaaSResult<Unit>
}
