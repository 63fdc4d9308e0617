/*
 * Builds the presenter for a context, with a browser helper made from that same context.
 */
package com.belbero.waas.core.ti.aok.help

import android.content.Context

import com.belbero.waas.utils.WebBrowserUtil

fun HelpDialogPresenter(context: Context): HelpDialogPresenter = HelpDialogPresenterImpl(
        webBrowserUtil = WebBrowserUtil.newInstance(context),
        context = context
)
