package com.belbero.waas.twofa.checkyouremail

import android.view.LayoutInflater
import android.view.ViewGroup

/** Loader for CheckYourEmailView. */
internal fun interface CheckYourEmailViewLoader {
    /** Loads the view and return it. */
    fun load(parent: ViewGroup?, inflater: LayoutInflater, listener: CheckYourEmailView.Listener): CheckYourEmailView
}
