/*
 * Wraps the callback-based post-ident intro screen as a suspending call. The caller stays
 * suspended until the listener fires, then gets true when the user continues and false on cancel.
 */
package com.belbero.waas

import android.content.Context
import com.belbero.waas.postident.PostIdentIntroScreenLauncher
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class PostIdentIntroLauncher(
    private val context: Context,
    private val postIdentIntroScreenLauncher: PostIdentIntroScreenLauncher
) {
    /**
     * No invokeOnCancellation handler is registered, so cancelling the caller only ends the wait
     * here.
     */
    suspend fun launch(): Boolean = suspendCancellableCoroutine { cont ->
        postIdentIntroScreenLauncher.launch(
            context = context,
            listener = object : PostIdentIntroScreenLauncher.Listener {
                override fun onContinue() {
                    // isActive keeps a late or repeated callback from resuming twice, which would
                    // throw.
                    if (cont.isActive) {
                        cont.resume(true)
                    }
                }

                override fun onCancel() {
                    if (cont.isActive) {
                        cont.resume(false)
                    }
                }
            }
        )
    }
}
