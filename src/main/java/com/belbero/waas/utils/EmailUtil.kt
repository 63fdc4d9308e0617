/*
 * Email sending behind an interface, with a factory that returns the implementation.
 */
package com.belbero.waas.utils

import android.content.Context

interface EmailUtil {

    fun sendEmail(address: String?)

    companion object {

        fun newInstance(context: Context): EmailUtil {
            return EmailUtilImpl(context)
        }
    }
}
