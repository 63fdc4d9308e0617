package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.HttpClient
import com.belbero.waas.account.HttpClientImpl
import com.belbero.waas.utils.DeviceDataProvider
import com.belbero.waas.utils.TokenProvider
import com.belbero.waas.utils.restapi.InternalEnvironment
import com.belbero.waas.utils.restapi.TokenUpdater
import com.belbero.waas.utils.security.SecureConnection
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer

/**
 * The SDK's own REST stack (HttpClientImpl, RestApis, Retrofit) whose connection is answered in the
 * test: each path gets its reply from the request body, and every request is recorded.
 */
internal class TestBackend {

    /** "METHOD path body" of every request, in order. */
    val requests = mutableListOf<String>()

    private val replies = mutableMapOf<String, (String) -> Pair<Int, String>>()

    fun reply(path: String, answer: (body: String) -> Pair<Int, String>) {
        replies[path] = answer
    }

    private val connection = object : SecureConnection {
        override fun configureOkHttpClient(builder: OkHttpClient.Builder) = builder.addInterceptor(Interceptor { chain ->
            val request = chain.request()
            val body = Buffer().also { request.body?.writeTo(it) }.readUtf8()
            requests += "${request.method} ${request.url.encodedPath} $body".trim()
            val (code, json) = replies[request.url.encodedPath]?.invoke(body) ?: (404 to "{}")
            Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message("status $code")
                .body(json.toResponseBody("application/json".toMediaType()))
                .build()
        })
    }

    private val tokens = object : TokenProvider {
        override suspend fun getAccessToken(): String? = null
        override suspend fun getRefreshToken(): String? = null
        override suspend fun getReusableNfaToken(): String? = null
    }

    private val device = object : DeviceDataProvider {
        override fun getDeviceNameSetByUser() = "device"
        override fun getEnrollmentDeviceName() = "device"
        override fun getAppUserAgentString() = "agent"
        override fun getLocale() = "de"
        override fun getPlatformVersion() = "35"
        override fun getDeviceType() = "phone"
    }

    private val tokenUpdater = object : TokenUpdater {
        override suspend fun updateRefreshToken(token: String) = Unit
        override suspend fun updateAccessToken(token: String) = Unit
        override fun updateNfaReusableToken(token: String) = Unit
    }

    private val environment = object : InternalEnvironment {
        override val baseUrl = "http://localhost/"
        override fun updateBaseUrl(url: String?) = this
    }

    val httpClient: HttpClient = HttpClientImpl(connection, tokens, device, tokenUpdater, environment)
}
