package com.belbero.waas.utils.navigator

import android.app.Activity

/**
 * Finishes [mainActivity] when the stack runs out of pages to navigate back to.
 */
class EndOfStackHandlerImpl(
    private val mainActivity: Activity
) : EndOfStackHandler {

    override fun handle() {
        // Finishing ends the host screen instead of popping, since nothing remains.
        mainActivity.finish()
    }
}
