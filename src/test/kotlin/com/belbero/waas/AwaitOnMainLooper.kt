package com.belbero.waas

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [step] gives a value, trying [tries] times 10 ms apart. */
internal fun <T : Any> awaitOnMainLooper(tries: Int, step: () -> T?): T {
    repeat(tries) {
        shadowOf(Looper.getMainLooper()).idle()
        step()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}
