package com.belbero.waas.utils

import android.content.Context

/** Utility class for opening url in browser. */
interface WebBrowserUtil {

    companion object {
        /**
         * Every call returns a new WebBrowserUtilImpl bound to the given context.
         */
        fun newInstance(context: Context): WebBrowserUtil = WebBrowserUtilImpl(context)
    }

    /** Opens the url in browser. */
    fun openUrl(url: String?)
}
