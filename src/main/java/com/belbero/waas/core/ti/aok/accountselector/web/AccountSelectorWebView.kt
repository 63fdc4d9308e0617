/*
 * Contract between controller and view: links go in through openLink, and close requests come out
 * through Listener.
 */
package com.belbero.waas.core.ti.aok.accountselector.web

import android.view.View

interface AccountSelectorWebView {
    val rootView: View

    fun openLink(url: String)

    interface Listener {
        fun onCloseClicked()
    }
}
