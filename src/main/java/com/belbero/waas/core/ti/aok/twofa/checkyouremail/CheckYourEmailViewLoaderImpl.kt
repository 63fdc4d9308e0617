/*
 * Creates a new CheckYourEmailViewImpl on each load call and passes the parent, inflater and
 * listener through unchanged; the returned view is not yet attached to the parent.
 */
package com.belbero.waas.core.ti.aok.twofa.checkyouremail

import android.view.LayoutInflater
import android.view.ViewGroup
import com.belbero.waas.twofa.checkyouremail.CheckYourEmailView
import com.belbero.waas.twofa.checkyouremail.CheckYourEmailViewLoader

internal class CheckYourEmailViewLoaderImpl : CheckYourEmailViewLoader {
    override fun load(
        parent: ViewGroup?, inflater: LayoutInflater,
        listener: CheckYourEmailView.Listener
    ): CheckYourEmailView {
        return CheckYourEmailViewImpl(parent, inflater, listener)
    }
}
