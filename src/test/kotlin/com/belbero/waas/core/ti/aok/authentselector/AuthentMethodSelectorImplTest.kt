package com.belbero.waas.core.ti.aok.authentselector

import android.app.Application
import android.content.Context
import android.os.Looper
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.AuthentMethodOption
import com.belbero.waas.AuthentMethodSelector
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.startNextActivity

@RunWith(AndroidJUnit4::class)
class AuthentMethodSelectorImplTest {

    private fun <T : Any> await(step: () -> T?): T = awaitOnMainLooper(500, step)

    private val application = ApplicationProvider.getApplicationContext<Application>()
    private var selected: AuthentMethodOption? = null

    private fun openSelector(): AuthentMethodSelectorActivity {
        MessengerThread.start()
        AuthentMethodSelectorImpl().launchSelector(
            application,
            listOf(AuthentMethodOption.STRONG_OTL, AuthentMethodOption.EGK_PIN),
            object : AuthentMethodSelector.AuthentMethodSelectionListener {
                override fun onAuthentMethodSelected(option: AuthentMethodOption) {
                    selected = option
                }

                override fun onSelectionCancelled() = Unit
            },
            "Praxis App",
        )
        return startNextActivity(AuthentMethodSelectorActivity::class.java).get()
    }

    @Test
    fun theTappedMethodIsReportedToTheCaller() {
        val activity = openSelector()
        val list = activity.findViewById<RecyclerView>(R.id.authentMethods)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<Button>(R.id.button).performClick()

        assertEquals(AuthentMethodOption.EGK_PIN, await { selected })
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun theTenthOpeningAsksForARating() {
        application.getSharedPreferences("prefs_counter", Context.MODE_PRIVATE).edit()
            .putInt("screen_open_count", 10).commit()

        openSelector()

        assertNotNull(ShadowDialog.getLatestDialog()?.findViewById(R.id.tvYes))
    }
}
