package com.belbero.aok.ident

import android.content.Intent
import com.zalritor.tak.TakException
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The program's start: the launcher intent opens MainActivity in AokApplication, whose one WaasImpl
 * initialises the SDK. The SDK builds its TAK first, and the TAK's licence check stays in force:
 * with no licence this machine can grant, the start stops there.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun launcherStartReachesTheSdkAndStopsAtTheLicenceCheck() {
        val error = assertThrows(TakException::class.java) {
            Robolectric.buildActivity(
                MainActivity::class.java,
                Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            ).setup()
        }
        assertTrue(error.message.orEmpty().contains("LICENSE_EXPIRED"))
    }
}
