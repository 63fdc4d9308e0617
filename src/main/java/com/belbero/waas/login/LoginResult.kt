/*
 * Carries the login outcome as a Parcelable, so it can travel in a Message bundle under KEY and be
 * read back by the receiving Handler.
 */
package com.belbero.waas.login

import android.os.Message
import android.os.Parcelable
import androidx.core.os.bundleOf
import kotlinx.parcelize.Parcelize

internal sealed interface LoginResult : Parcelable {

    fun bundleInMessage(): Message =
        Message.obtain().apply {
            data = bundleOf(KEY to this@LoginResult)
        }

    @Parcelize
    data class Success(val email: String) : LoginResult

    @Parcelize
    object Cancelled : LoginResult

    companion object {
        const val KEY = "com.belbero.waas/Login/KEY"
    }
}
