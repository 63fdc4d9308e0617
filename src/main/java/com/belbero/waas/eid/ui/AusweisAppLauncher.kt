/*
 * Contract for launching the external app; the implementation opens the app or its store page.
 */
package com.belbero.waas.eid.ui

interface AusweisAppLauncher {
    fun launch()
}
