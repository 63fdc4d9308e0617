package com.belbero.waas.core.ti.aok.profilesettings

import android.app.Application
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.ProfileSettingOption
import com.belbero.waas.ProfileSettingsScreenLauncher
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.core.ti.aok.R
import com.belbero.waas.startNextActivity
import com.belbero.waas.utils.MessengerThread
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ProfileSettingsScreenLauncherImplTest {

    @Test
    fun aChosenRowAndBackAnswerTheLauncher() {
        MessengerThread.start()
        val answers = mutableListOf<Any>()
        val listener = object : ProfileSettingsScreenLauncher.Listener {
            override fun onOptionSelected(option: ProfileSettingOption) {
                answers += option
            }

            override fun onOptionSelectionCancelled() {
                answers += "cancelled"
            }
        }
        val launcher = ProfileSettingsScreenLauncherImpl()
        launcher.launch(ApplicationProvider.getApplicationContext<Application>(), listener, listOf(ProfileSettingOption.CHANGE_PIN))
        startNextActivity(ProfileSettingsActivity::class.java).get()
            .findViewById<TextView>(R.id.prof_setting_security_device).performClick()
        awaitOnMainLooper(500) { answers.takeIf { it.isNotEmpty() } }

        launcher.launch(ApplicationProvider.getApplicationContext<Application>(), listener, listOf(ProfileSettingOption.CHANGE_PIN))
        startNextActivity(ProfileSettingsActivity::class.java).get().onBackPressedDispatcher.onBackPressed()
        awaitOnMainLooper(500) { answers.takeIf { it.size == 2 } }

        assertEquals(listOf(ProfileSettingOption.CHANGE_SECURITY_DEVICE, "cancelled"), answers)
    }
}
