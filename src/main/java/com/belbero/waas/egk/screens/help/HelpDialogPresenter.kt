package com.belbero.waas.egk.screens.help

import com.belbero.waas.utils.errorhandling.WaaSResult

/**
 * The function gives back no data, only a WaaSResult<Unit> for the outcome.
 */
public interface HelpDialogPresenter {

    /**
     * Presents a help dialog
     *
     * @param title dialog title.
     * @param description dialog description.
     * @param link link shown in the dialog.
     */
    public suspend fun presentHelpDialog(
        title: String,
        description: String,
        link: String?,
    ): WaaSResult<Unit>
}
