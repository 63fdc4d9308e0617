package com.belbero.waas.ui.pinfield

import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PinTextFieldTest {

    @Test
    fun takesDigitsUpToItsNumberOfPinsAndReportsTheCompletePin() {
        val context = ContextThemeWrapper(
            ApplicationProvider.getApplicationContext(),
            androidx.appcompat.R.style.Theme_AppCompat_Light
        )
        val field = PinTextField(context)
        val reported = mutableListOf<String>()
        field.setPinListener(object : PinTextField.Listener {
            override fun onPinComplete(pin: String) { reported += "complete $pin" }
            override fun onPinInComplete() { reported += "incomplete" }
            override fun onPinChanged(pin: String) {}
        })

        field.text!!.append("1234")
        assertEquals("1234", field.pin)
        field.text!!.append("5678")

        assertEquals("123456", field.pin)
        assertEquals(listOf("incomplete", "complete 123456"), reported)
    }
}
