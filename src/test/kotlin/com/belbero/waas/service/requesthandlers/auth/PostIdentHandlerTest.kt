package com.belbero.waas.service.requesthandlers.auth

import android.content.Context
import com.belbero.waas.PostIdentIntroLauncher
import com.belbero.waas.account.AuthServiceImpl
import com.belbero.waas.account.ResponseToAccountStatusMapper
import com.belbero.waas.errorhandling.UserException
import com.belbero.waas.postident.IdentCaseDetailScreenLauncher
import com.belbero.waas.postident.IdentCodeRequestHandler
import com.belbero.waas.postident.IdentCodeRequestScreenLauncher
import com.belbero.waas.postident.IdentCodeRequestSuccessScreenLauncher
import com.belbero.waas.postident.PostIdentIntroScreenLauncher
import com.belbero.waas.postident.PostIdentServiceImpl
import com.belbero.waas.utils.errorhandling.Failure
import com.belbero.waas.utils.errorhandling.Success
import com.belbero.waas.service.requesthandlers.StandInRest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PostIdentHandlerTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val rest = StandInRest()
    private val server = rest.server
    private val authId = server.addAccount("anna@example.org", "+491700000001", "4711")
    private val postIdentService = PostIdentServiceImpl(rest.httpClient.postIdentApi)
    private val shownCases = mutableListOf<String>()

    // The user acknowledges the case shown.
    private val caseDetailScreen = object : IdentCaseDetailScreenLauncher {
        override fun launch(
            context: Context,
            isExpired: Boolean,
            caseId: String,
            expireDate: String,
            listener: IdentCaseDetailScreenLauncher.Listener,
        ) {
            shownCases += "$caseId expired=$isExpired until $expireDate"
            listener.onConfirm()
        }
    }

    // The user leaves the intro screen.
    private val intro = PostIdentIntroLauncher(context, object : PostIdentIntroScreenLauncher {
        override fun launch(context: Context, listener: PostIdentIntroScreenLauncher.Listener) = listener.onCancel()
    })

    private val handler = PostIdentHandler(
        context,
        IdentCodeRequestHandler(
            context,
            object : IdentCodeRequestScreenLauncher {
                override fun launch(
                    context: Context,
                    params: IdentCodeRequestScreenLauncher.Params,
                    listener: IdentCodeRequestScreenLauncher.ChannelListener,
                ) = error("no code is requested in these tests")
            },
            object : IdentCodeRequestSuccessScreenLauncher {
                override fun launch(
                    context: Context,
                    userEmail: String,
                    listener: IdentCodeRequestSuccessScreenLauncher.Listener,
                ) = error("no code is requested in these tests")
            },
            caseDetailScreen,
            postIdentService,
            AuthServiceImpl(ResponseToAccountStatusMapper(), rest.httpClient),
        ),
        intro,
        caseDetailScreen,
        postIdentService,
    )

    init {
        runBlocking { rest.tokenStorage.updateAccessToken(server.signIn(authId)) }
    }

    @After
    fun stop() = server.stop()

    @Test
    fun anExpiredCouponIsShownAsExpired() = runBlocking {
        val caseId = server.addCoupon(authId, "2024-11-30T10:00:00")

        val result = handler.handle()

        assertEquals(Unit, (result as Success).data)
        assertEquals(listOf("$caseId expired=true until 2024-11-30T10:00:00"), shownCases)
    }

    @Test
    fun withoutACouponALeftIntroRestartsTheIdentification() = runBlocking {
        val result = handler.handle()

        assertEquals(UserException.IdentFlow.RestartByUser, (result as Failure).error)
        assertEquals(emptyList<String>(), shownCases)
    }
}
