/*
 * Display side of the page: root view, URL loading and close-click callback.
 */
package com.belbero.waas.core.ti.aok.termsconditions.web

import android.view.View

internal interface TermsAndConditionsWebView {
    val rootView : View

    interface Listener {
        fun onCloseClicked()
    }

    fun loadUrl(url: String)
}
