package com.belbero.waas.ui.compose

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.test.junit4.createComposeRule
import com.belbero.waas.core.ti.aok.ui.theme.DarkColorSchemeAok
import com.belbero.waas.core.ti.aok.ui.theme.DarkColorSchemeLocalAok
import com.belbero.waas.core.ti.aok.ui.theme.LightButtonsStyleLocalAok
import com.belbero.waas.core.ti.aok.ui.theme.LightColorSchemeAok
import com.belbero.waas.core.ti.aok.ui.theme.LightColorSchemeLocalAok
import com.belbero.waas.core.ti.aok.ui.theme.aokThemeResources
import com.belbero.waas.ui.compose.theme.BelberoTheme
import com.belbero.waas.ui.compose.theme.buttonsStyleLocal
import com.belbero.waas.ui.compose.theme.colorSchemeLocal
import com.belbero.waas.ui.compose.theme.lightColorSchemeBelbero
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BelberoThemeTest {

    @get:Rule
    val compose = createComposeRule()

    @After
    fun resetTheme() = ComponentsInitializer.init(ThemeResources())

    private fun readTheme(darkTheme: Boolean): Triple<ColorScheme, ColorSchemeLocal, ButtonsStyleLocal> {
        lateinit var read: Triple<ColorScheme, ColorSchemeLocal, ButtonsStyleLocal>
        compose.setContent {
            BelberoTheme(darkTheme = darkTheme) {
                read = Triple(MaterialTheme.colorScheme, MaterialTheme.colorSchemeLocal, MaterialTheme.buttonsStyleLocal)
            }
        }
        compose.waitForIdle()
        return read
    }

    @Test
    fun registeredResourcesAreWhatTheLightThemeProvides() {
        ComponentsInitializer.init(aokThemeResources)
        val (scheme, local, buttons) = readTheme(darkTheme = false)
        assertEquals(LightColorSchemeAok.primary, scheme.primary)
        assertEquals(LightColorSchemeAok.background, scheme.background)
        assertEquals(LightColorSchemeLocalAok, local)
        assertEquals(LightButtonsStyleLocalAok, buttons)
    }

    @Test
    fun darkThemeTakesTheDarkSet() {
        ComponentsInitializer.init(aokThemeResources)
        val (scheme, local, _) = readTheme(darkTheme = true)
        assertEquals(DarkColorSchemeAok.primary, scheme.primary)
        assertEquals(DarkColorSchemeAok.surface, scheme.surface)
        assertEquals(DarkColorSchemeLocalAok, local)
    }

    @Test
    fun withoutRegistrationTheBelberoSetIsUsed() {
        val (scheme, _, _) = readTheme(darkTheme = false)
        assertEquals(lightColorSchemeBelbero.primary, scheme.primary)
        assertEquals(lightColorSchemeBelbero.surface, scheme.surface)
    }
}
