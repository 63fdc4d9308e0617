/*
 * Builds the Retrofit and OkHttp stack for the API. RetrofitComponents adds an interceptor that
 * moves each request to the environment's host and appends device, client and bearer-token
 * headers, then header logging with redaction, then a hook that passes every response code to
 * setVerifyIdentificationStatusCode. Retrofit() adds an authenticator whose refresh API, from
 * getRefreshTokenApi, is a second stack with no tokens. The caller's RetrofitInterceptor hooks run
 * at each builder step.
 */
package com.belbero.waas.utils.restapi

import com.squareup.moshi.Moshi
import com.belbero.waas.locallogger.LocalLogger
import com.belbero.waas.utils.DeviceDataProvider
import com.belbero.waas.utils.TokenProvider
import com.belbero.waas.utils.errorhandling.NetworkResultCallAdapterFactory
import com.belbero.waas.utils.errorhandling.StandardErrorBody
import com.belbero.waas.utils.errorhandling.setVerifyIdentificationStatusCode
import com.belbero.waas.utils.instance.DataInstanceScope
import com.belbero.waas.utils.parsers.parseJson
import kotlinx.coroutines.runBlocking
import okhttp3.ConnectionPool
import okhttp3.Headers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit

internal const val HEADER_NAME_AUTHORIZATION = "Authorization"
/**
 * A request sets this to exactly "true" to go out without the bearer token; any other value, such
 * as "True", keeps the token, and the header itself is stripped before sending.
 */
internal const val HEADER_NAME_EXCLUDE_AUTHORIZATION = "Exclude-Authorization"
internal const val HEADER_VALUE_AUTHORIZATION = "Bearer"

private const val HEADER_NAME_CONTENT_TYPE = "Content-Type"
private const val HEADER_VALUE_CONTENT_TYPE = "application/json"

private const val HEADER_NAME_ACCEPT = "Accept"
private const val HEADER_VALUE_ACCEPT = "application/json"

private const val HEADER_NAME_PLATFORM = "X-Platform"
private const val HEADER_VALUE_PLATFORM = "Android"

private const val HEADER_NAME_PLATFORM_VERSION = "X-Platform-Version"

private const val HEADER_NAME_DEVICE_TYPE = "X-Device-Type"

private const val HEADER_APP_VERSION = "X-App-Version"

private const val HEADER_ACCEPT_LANGUAGE = "Accept-Language"

private const val HEADER_NAME_USER_AGENT = "User-Agent"

private const val HEADER_NAME_DEVICE_NAME = "X-DEVICE-NAME"

private const val HEADER_NAME_REUSABLE_NFA_TRANSACTION = "x-reusable-nfa-transaction"

private const val HEADER_CLIENT_ID = "client-id"

private const val READ_TIMEOUT = 120L
private const val CONNECT_TIMEOUT = 120L
/**
 * The pool keeps at most 5 idle connections and evicts each after 5 seconds idle.
 */
private const val MAX_IDLE_CONNECTIONS = 5
private const val KEEP_ALIVE_CONNECTIONS = 5L

internal fun Retrofit(
    tokenProvider: TokenProvider,
    deviceDataProvider: DeviceDataProvider,
    tokenUpdater: TokenUpdater,
    retrofitInterceptor: RetrofitInterceptor,
    internalEnvironment: InternalEnvironment,
): Retrofit {
    // Only configureOkHttp is overridden: the authenticator is set before the caller's hook gets
    // the builder, so that hook can still replace it.
    return RetrofitComponents(
        object : RetrofitInterceptor by retrofitInterceptor {
            override fun configureOkHttp(
                builder: OkHttpClient.Builder
            ): OkHttpClient.Builder = retrofitInterceptor.configureOkHttp(builder
                .authenticator(
                    authenticator(
                    refreshTokenApi = getRefreshTokenApi(deviceDataProvider, internalEnvironment, tokenUpdater),
                    tokenProvider = tokenProvider,
                    tokenUpdater = tokenUpdater
                )))
        },
        tokenProvider,
        deviceDataProvider,
        tokenUpdater,
        internalEnvironment,
    ).retrofit
}

/**
 * Each call builds a fresh stack whose TokenProvider returns null for every token, so refresh
 * requests never get an Authorization header from the interceptor.
 */
internal fun getRefreshTokenApi(
    deviceDataProvider: DeviceDataProvider,
    internalEnvironment: InternalEnvironment,
    tokenUpdater: TokenUpdater,
): RefreshTokenApi {
    return RetrofitComponents(
        RetrofitInterceptor.Default,
        object : TokenProvider {
            override suspend fun getAccessToken(): String? = null
            override suspend fun getRefreshToken(): String? = null
            override suspend fun getReusableNfaToken(): String? = null
        },
        deviceDataProvider,
        tokenUpdater,
        internalEnvironment,
    ).retrofit.create(RefreshTokenApi::class.java)
}

/**
 * A missing body gives null, and any read or parse exception is caught and also gives null;
 * reading consumes the body, so it can't be read again.
 */
fun Response.standardErrorBody(): StandardErrorBody? = runCatching {
    body?.string()?.let {
        parseJson(StandardErrorBody::class.java, it)
    }
}.getOrNull()

/**
 * Properties initialize in declaration order, so the interceptors and pool must stay above
 * okHttpClient, and okHttpClient above retrofit.
 */
internal class RetrofitComponents(
    private val retrofitInterceptor: RetrofitInterceptor,
    private val tokenProvider: TokenProvider,
    private val deviceDataProvider: DeviceDataProvider,
    tokenUpdater: TokenUpdater,
    internalEnvironment: InternalEnvironment,
) {
    // Points every request at the host of the configured environment and adds the common headers.
    private val interceptor =
        Interceptor { chain ->
            val request = chain.request()
            // Read before the headers are rebuilt, since withRequiredValues needs it to decide on
            // the Authorization header.
            val removeAuthHeader = request.headers[HEADER_NAME_EXCLUDE_AUTHORIZATION] == "true"

            val newBaseUrl = internalEnvironment.baseUrl.toHttpUrl()

            // Only the host text is swapped; scheme, port, path and query are kept, so host a with
            // path /v1/x becomes host b with /v1/x.
            val newUrl =
                request.url.toString().replace(request.url.host, newBaseUrl.host)

            LocalLogger.d("Base URL ${request.url.host} \u2192 ${newBaseUrl.host}")

            // headers() replaces the whole set with the enriched copy, which still holds the
            // marker, so removeHeader must come after it.
            chain.proceed(
                request.newBuilder()
                    .url(newUrl)
                    .headers(request.headers.withRequiredValues(removeAuthHeader))
                    .removeHeader(HEADER_NAME_EXCLUDE_AUTHORIZATION)
                    .build(),
            )
        }

    // HEADERS level logs request and response lines and headers, no bodies; the two token headers are redacted.
    private val loggingInterceptor =
        HttpLoggingInterceptor(
            HttpLoggingInterceptor.Logger { message -> LocalLogger.v(message) },
        ).apply {
            level = HttpLoggingInterceptor.Level.HEADERS
            redactHeader(HEADER_NAME_AUTHORIZATION)
            redactHeader(HEADER_NAME_REUSABLE_NFA_TRANSACTION)
        }

    private val connectionPool = ConnectionPool(MAX_IDLE_CONNECTIONS, KEEP_ALIVE_CONNECTIONS, TimeUnit.SECONDS)

    // Interceptors run in the order added: the host and header rewrite first, then whatever
    // configureOkHttp adds, then logging, so the logged headers already hold the redacted token.
    private val okHttpClient: OkHttpClient =
        retrofitInterceptor.configureOkHttp(
            OkHttpClient.Builder()
                .addInterceptor(interceptor),
        )
            .addInterceptor(loggingInterceptor)
            .addInterceptor(object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val response = chain.proceed(chain.request())
                    // Every code, success or error, is handed on, and the response is returned
                    // unchanged.
                    setVerifyIdentificationStatusCode(response.code)
                    return response
                }
            })
            .connectionPool(connectionPool)
            .retryOnConnectionFailure(false)
            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .build()

    internal val retrofit: Retrofit =
        retrofitInterceptor.configureRetrofit(
            Retrofit.Builder()
                .baseUrl(internalEnvironment.baseUrl)
                .client(okHttpClient)
                .addConverterFactory(
                    MoshiConverterFactory.create(
                        retrofitInterceptor.configureMoshi(Moshi.Builder()).build(),
                    ),
                )
                .addCallAdapterFactory(
                    NetworkResultCallAdapterFactory.create(
                        tokenUpdater = tokenUpdater,
                    ),
                ),
        ).build()

    // Appends JSON, platform, device, app version, locale and user-agent headers to a copy; the
    // user-set device name uses addUnsafeNonAscii because plain add rejects non-ASCII characters.
    private fun Headers.withRequiredValues(removeAuthHeader: Boolean): Headers {
        val builder =
            newBuilder()
                .add(HEADER_NAME_CONTENT_TYPE, HEADER_VALUE_CONTENT_TYPE)
                .add(HEADER_NAME_ACCEPT, HEADER_VALUE_ACCEPT)
                .add(HEADER_NAME_PLATFORM, HEADER_VALUE_PLATFORM)
                .add(HEADER_NAME_PLATFORM_VERSION, deviceDataProvider.getPlatformVersion())
                .add(HEADER_NAME_DEVICE_TYPE, deviceDataProvider.getDeviceType())
                .add(HEADER_APP_VERSION, "1.24.5")
                .add(HEADER_ACCEPT_LANGUAGE, deviceDataProvider.getLocale())
                .add(HEADER_NAME_USER_AGENT, deviceDataProvider.getAppUserAgentString())
                .addUnsafeNonAscii(HEADER_NAME_DEVICE_NAME, deviceDataProvider.getDeviceNameSetByUser())

        // runBlocking holds the OkHttp thread until the suspend token calls return, since an
        // interceptor can't suspend.
        runBlocking {
            if (DataInstanceScope.clientId.isNotEmpty()) {
                builder.add(HEADER_CLIENT_ID, DataInstanceScope.clientId)
            }

            // A null token sends no Authorization header; token abc gives "Bearer abc", unless the
            // request carried the exclude marker.
            tokenProvider.getAccessToken()?.let { accessToken ->
                if (!removeAuthHeader) {
                    builder.add(HEADER_NAME_AUTHORIZATION, "$HEADER_VALUE_AUTHORIZATION $accessToken")
                }
            }

            // The reusable NFA header is currently never sent.
            val sendReusableNfaTransaction = false
            val reusableNfaTransaction = tokenProvider.getReusableNfaToken()
            if (sendReusableNfaTransaction && reusableNfaTransaction != null) {
                builder.add(HEADER_NAME_REUSABLE_NFA_TRANSACTION, reusableNfaTransaction)
            }
        }

        return builder.build()
    }
}
