package com.belbero.waas.egk

import android.content.Context
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.belbero.waas.egk.operations.BelberoEgkTrustedChannelConstructor
import com.belbero.waas.egk.screens.enterPin.EnterPinFragment
import com.belbero.waas.egk.screens.help.HelpDialogPresenter
import com.belbero.waas.egk.screens.scanCard.ScanCardFragment
import com.belbero.waas.utils.MessengerThread
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.utils.messenger.MessageChannel
import com.belbero.waas.utils.messenger.MessengerEndpoint
import com.belbero.waas.utils.navigator.NavigationManager
import com.belbero.waas.utils.navigator.WaaSFragmentFactory
import de.gematik.ti.healthcardaccess.HealthCard
import de.gematik.ti.openhealthcard.events.response.entities.CardAccessNumber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.egk.StandInEgk
import sun.misc.Unsafe
import com.belbero.waas.awaitOnMainLooper

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class VerifyPinTest {

    private val card = StandInEgk("123456", "123456", "12345678", "80276883110000012345", "<p>Muster</p>", "<g>AOK</g>", "<z>0</z>")
    private val pinScreenRequests = mutableListOf<EnterPinFragment.Request>()

    private fun <T : Any> await(step: () -> T?): T = awaitOnMainLooper(1000, step)

    // The PIN screen's side of the channel: it records each request and answers with the right PIN.
    private val fragmentFactory = object : WaaSFragmentFactory {
        override fun <F : Fragment> create(type: Class<F>, args: Bundle?): F {
            lateinit var endpoint: MessengerEndpoint<EnterPinFragment.Request>
            endpoint = MessengerEndpoint(MessengerEndpoint.messengerIn(args), { request ->
                pinScreenRequests += request
                endpoint.send(EnterPinFragment.Response.HandlePin("123456"))
            }, {})
            endpoint.connect()
            val unsafe = Unsafe::class.java.getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as Unsafe
            return type.cast(unsafe.allocateInstance(type))
        }
    }

    private val navigationManager = object : NavigationManager {
        override fun <F : Fragment> navigateToReplacing(fragment: F) {}
        override fun <F : Fragment> navigateBackTo(fragment: F?) {}
        override fun <F : Fragment> navigateToAdding(fragment: F) {}
        override fun <F : Fragment> navigateToSingleTop(fragment: F) {}
        override fun currentFragmentOnTopOfStack(): Fragment? = null
    }

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val navigator = EgkNavigator(navigationManager, fragmentFactory)
    private val noCancel = object : CancellationConfirmation {
        override suspend fun showAwaitAction() = CancellationConfirmation.Action.Reject
    }
    private val noHelp = object : HelpDialogPresenter {
        override suspend fun presentHelpDialog(title: String, description: String, link: String?) = throw AssertionError()
    }
    private val logEvents = Channel<LogEvent>(Channel.UNLIMITED)
    private val verifyPin = VerifyPin(
        CardIsBlockedHandler(navigator, noHelp, context, noCancel),
        EgkPinWithErrorHandler(OpenPinScreen(navigator, noCancel, noHelp, context, logEvents)),
        logEvents
    )

    @Test
    fun `a wrong PIN is reported with the tries left and the right one gives the signed data`() {
        MessengerThread.start()
        val can = CardAccessNumber("123456")
        val healthCard = runBlocking {
            BelberoEgkTrustedChannelConstructor().waitForPaceKey(card, can)
            HealthCard(card)
        }

        val result = CoroutineScope(Dispatchers.Default).async {
            verifyPin.execute(healthCard, "999999", can, MessageChannel<ScanCardFragment.Request, ScanCardFragment.Response>())
        }
        await { result.takeIf { it.isCompleted } }

        val jws = (runBlocking { result.await() } as Success).data
        assertEquals(listOf(EnterPinFragment.Request.ShowInvalidPin(2)), pinScreenRequests)
        assertEquals(3, jws.split(".").size)
    }

    @Test
    fun `two answers the PIN screen sends back to back both reach the flow in order`() {
        MessengerThread.start()
        val channel = MessageChannel<EnterPinFragment.Request, EnterPinFragment.Response>()
        val screen = MessengerEndpoint<EnterPinFragment.Request>(MessengerEndpoint.messengerIn(channel.putInBundle(Bundle())), {}, {})
        screen.connect()
        screen.send(EnterPinFragment.Response.HandlePin("111111"))
        screen.send(EnterPinFragment.Response.HandlePin("222222"))

        // The flow does other work between its two reads.
        val answers = CoroutineScope(Dispatchers.Default).async {
            val first = channel.receive()
            delay(200)
            listOf(first, channel.receive())
        }
        await { answers.takeIf { it.isCompleted } }

        assertEquals(
            listOf(EnterPinFragment.Response.HandlePin("111111"), EnterPinFragment.Response.HandlePin("222222")),
            runBlocking { answers.await() }
        )
    }

    @Test
    fun `a card answer the PIN check does not know fails the scan as a card communication error`() {
        MessengerThread.start()
        // Without PACE the card refuses the VERIFY (6982), a status the PIN check does not map.
        val result = runBlocking {
            verifyPin.execute(HealthCard(card), "123456", CardAccessNumber("123456"), MessageChannel<ScanCardFragment.Request, ScanCardFragment.Response>())
        }

        assertTrue("got $result", result is Failure && result.error is CardCommunicationException)
        assertEquals(3, card.pinTriesLeft)
    }
}
