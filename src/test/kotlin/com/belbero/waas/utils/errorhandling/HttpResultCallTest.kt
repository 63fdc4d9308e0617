package com.belbero.waas.utils.errorhandling

import com.belbero.waas.utils.restapi.RefreshTokenApi
import com.belbero.waas.utils.restapi.RefreshTokenRequest
import com.belbero.waas.utils.restapi.RefreshTokenResponse
import com.belbero.waas.utils.restapi.TokenUpdater
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/** Calls the refresh API through Retrofit with the result call adapter; responses come from an interceptor. */
class HttpResultCallTest {

    private val savedNfaTokens = mutableListOf<String>()

    private val tokenUpdater = object : TokenUpdater {
        override suspend fun updateRefreshToken(token: String) = Unit
        override suspend fun updateAccessToken(token: String) = Unit
        override fun updateNfaReusableToken(token: String) {
            savedNfaTokens += token
        }
    }

    private fun call(
        code: Int = 200,
        body: String = "{}",
        headers: Map<String, String> = emptyMap(),
        failure: IOException? = null,
    ): WaaSResult<*> = runBlocking {
        val client = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            if (failure != null) throw failure
            Response.Builder()
                .request(chain.request())
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message("status $code")
                .apply { headers.forEach { (name, value) -> header(name, value) } }
                .body(body.toResponseBody("application/json".toMediaType()))
                .build()
        }).build()
        Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create())
            .addCallAdapterFactory(NetworkResultCallAdapterFactory.create(tokenUpdater))
            .build()
            .create(RefreshTokenApi::class.java)
            .refreshToken(RefreshTokenRequest("refresh"))
    }

    private fun errorOf(result: WaaSResult<*>): WaaSException = (result as Failure).error

    @Test
    fun successfulResponseGivesItsBodyAndSavesTheNfaToken() {
        val result = call(
            body = """{"accessToken":"access","refreshToken":"refresh-2"}""",
            headers = mapOf("x-reusable-nfa-transaction" to "nfa-token"),
        )

        assertEquals("access", ((result as Success).data as RefreshTokenResponse).accessToken)
        assertEquals(listOf("nfa-token"), savedNfaTokens)
    }

    @Test
    fun errorStatusBecomesItsExceptionWithRequestDetailsAndErrorBody() {
        val error = errorOf(call(
            code = 404,
            body = """{"error":{"code":"USER_UNKNOWN","validation":{"email":"invalid"}},"action":"retry"}""",
        ))

        assertTrue(error is NotFoundException)
        error as WaaSHttpException
        assertEquals("/dipp/api/mobile-login/refresh", error.httpDetails.endpoint)
        assertEquals("WAASHTTPP-REFR-404", error.errorCodeString)
        assertEquals("USER_UNKNOWN", error.standardErrorBody?.error?.code)
        assertEquals(mapOf("email" to "invalid"), error.standardErrorBody?.error?.validation)
        assertEquals("retry", error.standardErrorBody?.action)
    }

    @Test
    fun lockedAccountIsTemporarilyBlockedOnlyWithAnEndTime() {
        val temporary = errorOf(call(code = 423, body = """{"accountBlockedUntil":"2026-01-02T10:00:00"}"""))
        val permanent = errorOf(call(code = 423, body = """{"error":{"code":"BLOCKED"}}"""))

        assertNotNull((temporary as AccountTemporarilyBlockedException).blockedUntil)
        assertTrue(permanent is AccountBlockedException)
    }

    @Test
    fun errorBodyWithTransactionDetailsMeansAnOngoingTransaction() {
        val error = errorOf(call(code = 403, body = """{"transactionId":"t-1","interactionHash":"hash-1"}"""))

        assertEquals("hash-1", (error as OngoingTransactionException).transactionDetails?.interactionHash)
        assertEquals(WaaSErrorCodes.General.OngoingTransaction, error.errorCode)
    }

    @Test
    fun failedCallsAreMappedByTheirCause() {
        assertTrue(errorOf(call(failure = SocketTimeoutException())) is TimeoutException)
        assertSame(ConnectivityException, errorOf(call(failure = UnknownHostException())))
        assertTrue(errorOf(call(failure = IOException("reset"))) is UnreachableException)
        assertTrue(errorOf(call(body = """{"accessToken":"access"}""")) is DataFormatException)
    }
}
