package com.belbero.waas.consent

import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.belbero.waas.R
import com.belbero.waas.account.AccountStatus
import com.belbero.waas.service.UIThreadExecutorImpl
import com.belbero.waas.utils.MessengerThread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import com.belbero.waas.awaitOnMainLooper
import com.belbero.waas.startNextActivity

@RunWith(AndroidJUnit4::class)
class ConsentScreenLauncherImplTest {

    private val application = ApplicationProvider.getApplicationContext<Application>()

    private fun <T : Any> await(step: () -> T?): T = awaitOnMainLooper(500, step)

    private fun openScreen(): Pair<Deferred<Consent>, ConsentActivity> {
        MessengerThread.start()
        val basket = AccountStatus.Basket(
            "basket-1", "info", "type",
            listOf(
                AccountStatus.Basket.Scope(
                    "email", null, mandatory = true,
                    items = listOf(
                        AccountStatus.Basket.Scope.Item(
                            "item-1", listOf(AccountStatus.Basket.Scope.Item.Detail("email", "max@example.org"))
                        )
                    )
                )
            )
        )
        val result = CoroutineScope(Dispatchers.Default).async {
            ConsentScreenLauncherImpl(application, UIThreadExecutorImpl()).launch(basket = basket, appName = "Praxis App")
        }

        return result to startNextActivity(ConsentActivity::class.java).get()
    }

    @Test
    fun confirmingGivesTheBasketWithTheConsentedItems() {
        val (result, activity) = openScreen()
        val list = activity.findViewById<RecyclerView>(R.id.consents)
        // The app's header, the mandatory e-mail and the footer.
        assertEquals(3, list.adapter!!.itemCount)
        val email = await { list.findViewHolderForAdapterPosition(1) }
        assertEquals("Scope name email address", email.itemView.findViewById<TextView>(R.id.tv_name).text.toString())
        activity.findViewById<View>(R.id.btn_continue_consent).performClick()

        val consent = await { result.takeIf { it.isCompleted }?.let { runBlocking { it.await() } } }
        assertEquals(
            Consent.Given(MobileAuthBasket("basket-1", listOf(MobileAuthBasket.MobileAuthScope("email", "item-1", true)))),
            consent
        )
    }

    @Test
    fun rejectingAsksFirstAndOnlyTheConfirmedRejectionIsReported() {
        val (result, activity) = openScreen()

        activity.findViewById<View>(R.id.btn_cancel).performClick()
        await { ShadowDialog.getLatestDialog() as? AlertDialog }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertFalse(result.isCompleted)
        activity.findViewById<View>(R.id.btn_cancel).performClick()
        await { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
            .getButton(DialogInterface.BUTTON_NEGATIVE).performClick()

        val consent = await { result.takeIf { it.isCompleted }?.let { runBlocking { it.await() } } }
        assertEquals(Consent.Rejected, consent)
    }
}
