package com.belbero.waas

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Runs the main looper until [step] gives a value, trying [tries] times 10 ms apart. */
internal fun <T : Any> awaitOnMainLooper(tries: Int, step: () -> T?): T {
    repeat(tries) {
        shadowOf(Looper.getMainLooper()).idle()
        step()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

/** Waits for the next activity that the application is asked to start and brings it up as [type]. */
internal fun <A : Activity> startNextActivity(type: Class<A>): ActivityController<A> {
    val application = ApplicationProvider.getApplicationContext<Application>()
    val intent = awaitOnMainLooper(500) { shadowOf(application).nextStartedActivity }
    return Robolectric.buildActivity(type, intent).setup()
}
