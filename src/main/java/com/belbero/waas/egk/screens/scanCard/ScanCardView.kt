/*
 * Declares the display calls ScanCardFragment makes for each scan state, with Int arguments as
 * resource ids, plus the Listener that reports button clicks.
 */
package com.belbero.waas.egk.screens.scanCard

internal interface ScanCardView {

    fun showDescription(description: Int)

    fun showInfoBox(info: String)

    fun hideInfoBox()

    fun showErrorBox(failure: Int)

    fun hideErrorBox()

    fun animatePrimaryButton()

    fun hidePrimaryButtonAnimation()

    fun setPrimaryButtonTitle(title: Int)

    interface Listener {

        fun primaryButtonClicked()

        fun secondaryButtonClicked()
    }
}
