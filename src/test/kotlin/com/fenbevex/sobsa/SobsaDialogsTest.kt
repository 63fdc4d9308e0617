package com.fenbevex.sobsa

import android.content.Context
import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.fenbevex.sobsa.utils.FenbeVexServiceManager
import javax.crypto.Cipher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SobsaDialogsTest {
    class Parent : Fragment(), ParentScreen {
        val results = mutableListOf<Boolean>()
        override fun notifyResult(success: Boolean) {
            results.add(success)
        }
    }

    private fun hostActivity(): AppCompatActivity {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        return controller.setup().get()
    }

    @Test
    fun theBiometricErrorDialogsOkClosesItAndTellsItsScreenNoSuccess() {
        FenbeVexServiceManager.create(ApplicationProvider.getApplicationContext(), false)
        val activity = hostActivity()
        val parent = Parent()
        activity.supportFragmentManager.beginTransaction().add(parent, "parent").commitNow()
        val dialog = TwoFaErrorDialogFragment()
        dialog.setTargetFragment(parent, 0)
        dialog.show(activity.supportFragmentManager, AuthMode.ERROR.tag)
        shadowOf(Looper.getMainLooper()).idle()

        dialog.requireView().findViewById<Button>(R.id.ok_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(false), parent.results)
        assertNull(activity.supportFragmentManager.findFragmentByTag(AuthMode.ERROR.tag))
    }

    @Test
    fun withoutAnAuthenticatorTheBiometricIdentificationTurnsToThePin() {
        val context: Context = ApplicationProvider.getApplicationContext()
        FenbeVexServiceManager.create(context, false)
        FenbeVexServiceManager.authenticator = null
        val activity = hostActivity()
        var released = false
        FenbeVexServiceManager.identifyUserWithBiometric(activity, "title", "", "PIN", object : CipherHandler {
            override fun reset() {}
            override fun setCipher(cipher: Cipher) {}
            override fun release() {
                released = true
            }
        })
        assertTrue(released)
    }
}
