/*
 * Contract between controller and view: root view, URL loading, close callback.
 */
package com.belbero.waas.core.ti.aok.termsconditionsrevocation.details

import android.view.View

interface RevokerWebView {

    interface Listener {
        fun onCloseClicked()
    }

    val rootView: View

    fun loadUrl(url: String)
}
