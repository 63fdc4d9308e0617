package com.belbero.aok.ident

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.belbero.aok.ident.network.NetworkImpl
import com.google.firebase.FirebaseApp
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * MainActivity's screens from a launcher start, behind the SDK's licence check: the app's one Waas
 * is a fake, and status.json comes from a local server that the status setting points at.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    @Volatile
    private var maintenance = "true"
    private val application = ApplicationProvider.getApplicationContext<AokApplication>()

    @Before
    fun setUp() {
        server.createContext("/status.json") { exchange ->
            val body = """{"MAINTENANCE_MODE":"$maintenance","END_OF_MAINTENANCE":null}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        // On a device Firebase's init provider does this before the app starts.
        if (FirebaseApp.getApps(application).isEmpty()) FirebaseApp.initializeApp(application)
        System.setProperty(NetworkImpl.STATUS_URL_SETTING, "http://127.0.0.1:${server.address.port}/")
        AokApplication::class.java.getDeclaredField("waas\$delegate").apply { isAccessible = true }
            .set(application, lazyOf<Waas>(MainViewModelTest.FakeWaas()))
    }

    @After
    fun tearDown() {
        System.clearProperty(NetworkImpl.STATUS_URL_SETTING)
        server.stop(0)
    }

    private fun awaitText(id: Int) {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (compose.onAllNodes(hasText(application.getString(id)) or hasContentDescription(application.getString(id), substring = true)).fetchSemanticsNodes().isNotEmpty()) return
            Thread.sleep(10)
        }
        throw AssertionError("${application.getString(id)} not shown: " + runCatching { compose.onRoot().printToString() }.getOrElse { it.toString() })
    }

    @Test
    fun maintenanceLastsUntilTheSeeYouLaterRetryFindsItOverThenNoAccountLinksToTheHealthIdInfo() {
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()

        awaitText(R.string.maintenance_title)
        compose.onNodeWithText(application.getString(R.string.okay_cta)).performClick()
        awaitText(R.string.see_you_later_title)

        maintenance = "false"
        compose.onNodeWithText(application.getString(R.string.see_you_later_cta)).performClick()
        awaitText(R.string.no_user_account_title)

        compose.onNode(hasContentDescription(application.getString(R.string.no_user_account_link), substring = true)).performClick()
        val opened = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("www.insurer.example", opened.data?.host)
    }
}
