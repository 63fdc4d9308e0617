/*
 * Implements Network with Retrofit and OkHttp for the HTTP calls and the UriParser helpers for
 * callback-URL checks. makeParRequest posts an authorization request to the tenant's api host and
 * turns the returned request_uri into a browser authorization URL. transformUrl resolves forwarder
 * links by reading their redirect target without following it, and maintenanceRequest fetches the
 * maintenance status. The suspend methods move blocking network work onto Dispatchers.IO, while
 * the URL predicates are pure string checks. Each call builds its own Retrofit service and
 * OkHttpClient; only the base64url encoder is shared.
 */
package com.belbero.aok.ident.network

import com.belbero.aok.ident.AppCommand
import com.belbero.aok.ident.network.maintenance.MaintenanceInterface
import com.belbero.aok.ident.network.maintenance.MaintenanceResponse
import com.belbero.aok.ident.network.par.ParInterface
import com.belbero.aok.ident.network.par.ParResponse
import java.net.URI
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import timber.log.Timber

class NetworkImpl : Network {

    companion object {
        /** Where status.json is read from in a run or test on this machine; unset, the status bucket. */
        const val STATUS_URL_SETTING = "aok.status.url"

        /**
         * One shared unpadded base64url encoder; Base64.Encoder instances are safe for concurrent
         * use, so all coroutines can use it for both random values and the code challenge.
         */
        private val base64Url = Base64.getUrlEncoder().withoutPadding()
    }

    override suspend fun makeParRequest(tenant: String): String = withContext(Dispatchers.IO) {
        val parInterface = createParInterface("https://" + tenant.replace("app", "api"))
        // The challenge below is the SHA-256 digest (32 bytes) of this value's UTF-8 bytes,
        // encoded as unpadded base64url, so it is 43 characters, the same length as each
        // randomValue.
        val codeVerifier = randomValue()
        // Arguments are positional, so their order must match ParInterface.makeParRequest; the
        // three randomValue calls each yield a separate value.
        val response: retrofit2.Response<ParResponse?> = parInterface.makeParRequest(
            "YOUR_CLIENT_ID",
            randomValue(),
            "http://localhost:9000",
            base64Url.encodeToString(MessageDigest.getInstance("SHA-256").digest(codeVerifier.toByteArray())),
            "S256",
            "code",
            randomValue(),
            "openid",
            "barmer-2fa",
            "urn:ietf:params:oauth:client-assertion-type:jwt-bearer",
            "token",
            90,
            null
        )
        val requestUri = response.body()?.requestUri
        // Success needs both a 2xx status and a non-null requestUri, so a 2xx with a null body or
        // missing requestUri still reaches the exception branch.
        if (response.isSuccessful && requestUri != null) {
            val encodedUri = URLEncoder.encode(requestUri, "UTF-8")
            // Scheme and host come from the request OkHttp finally sent, so the authorization URL
            // follows any redirect the call took; port and path are dropped. Example: request_uri
            // "urn:a:b" is sent as request_uri=urn%3Aa%3Ab.
            val responseUrl = response.raw().request.url
            val authUrl = "${responseUrl.scheme}://${responseUrl.host}/oauth2/auth?request_uri=$encodedUri&client_id=YOUR_CLIENT_ID"
            return@withContext authUrl
        } else {
            throw Exception("PAR request failed with uri: $requestUri | or error: ${response.errorBody()}")
        }
    }

    override suspend fun transformUrl(uri: String): String? = withContext(Dispatchers.IO) {
        // Only links containing the forwarder path are fetched; any other uri passes through
        // unchanged apart from the final replace.
        val finalUrl: String? = if (uri.contains("dipp/api/qrauth-forwarder")) {
            val request: Request = Request.Builder()
                .url(uri)
                .build()
            // Redirects are off so the 3xx response itself arrives and its Location header can be
            // read; any non-redirect status gives null. execute blocks, hence Dispatchers.IO, and
            // use closes the response.
            createHttpClient(false).newCall(request).execute().use { response: Response ->
                if (response.isRedirect) {
                    response.header("location")
                } else {
                    null
                }
            }
        } else {
            uri
        }
        Timber.d("Transformed URL: $finalUrl")
        finalUrl?.replace("web", "app")
    }

    /**
     * Scheme, port, path and query are dropped; only the host is returned.
     */
    override fun getTenant(url: String): String = URI(url).host

    override fun hasError(url: String): Boolean {
        return getError(url).isNullOrBlank().not()
    }

    override fun getError(url: String): String? {
        // error takes precedence over error_reason; getQueries already drops blank values, so a
        // present key always carries non-blank text.
        return getQueries(url)["error"] ?: getQueries(url)["error_reason"]
    }

    override fun hasCode(url: String): Boolean {
        return getQueries(url)["code"].isNullOrBlank().not()
    }

    override fun isAppCommand(url: String): Boolean {
        // Looks only at the query after the first '?', whereas parseCommand searches for "screen="
        // anywhere in the url.
        return getQueries(url)["screen"].isNullOrBlank().not()
    }

    override fun parseCommand(url: String): AppCommand {
        val screen = extractScreen(url)
        // An empty screen value such as "...?screen=&x=1" maps to No_Op; any non-empty value goes
        // to AppCommand.fromValue.
        return if (!screen.isNullOrEmpty()) AppCommand.fromValue(screen)
        else AppCommand.No_Op
    }

    override suspend fun maintenanceRequest(): MaintenanceResponse = withContext(Dispatchers.IO) {
        // Every failure, including the two thrown inside, is rethrown as an Exception prefixed
        // "Failed to get maintenance status:" with the original as cause.
        try {
            val maintenanceInterface = createMaintenanceInterface()
            val response = maintenanceInterface.getMaintenanceStatus()
            if (response.isSuccessful) {
                // A 2xx with a null body counts as a failure instead of returning null.
                return@withContext response.body() ?: throw Exception("Empty response body")
            } else {
                throw Exception("Error fetching maintenance status: ${response.code()} ${response.message()}")
            }
        } catch (e: CancellationException) {
            // Rethrown untouched; wrapping it would turn coroutine cancellation into an ordinary
            // failure.
            throw e
        } catch (e: Exception) {
            throw Exception("Failed to get maintenance status: ${e.message}", e)
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////////////
// Private methods.
////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * A fresh unguessable value for each authorization request: 32 random bytes as unpadded
     * base64url.
     */
    private fun randomValue(): String = base64Url.encodeToString(ByteArray(32).also { SecureRandom().nextBytes(it) })

    /**
     * Creates a the par interface.
     */
    private fun createParInterface(tenant: String): ParInterface {
        // tenant here is the full base URL with scheme, and a new Retrofit instance and client are
        // built on every PAR request.
        return Retrofit.Builder()
            .baseUrl(tenant)
            .client(createHttpClient())
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
            .create(ParInterface::class.java)
    }

    /**
     * Creates a the maintenance interface.
     */
    private fun createMaintenanceInterface(): MaintenanceInterface {
        // The system property, when set, replaces the default status base URL; it is read on each
        // call, so a change applies to the next maintenanceRequest.
        return Retrofit.Builder()
            .baseUrl(System.getProperty(STATUS_URL_SETTING) ?: "https://status-bucket.obs.example/")
            .client(createHttpClient())
            .addConverterFactory(MoshiConverterFactory.create())
            .build()
            .create(MaintenanceInterface::class.java)
    }

    /**
     * Create the Http Client with redirect function disabled if required.
     */
    private fun createHttpClient(doRedirects: Boolean = true): OkHttpClient {
        // Each call builds an independent client with its own connection pool; doRedirects is
        // false only for transformUrl.
        return OkHttpClient.Builder()
            .followRedirects(doRedirects)
            .addInterceptor(HttpLoggingInterceptor().apply {
                // BODY logs request and response lines, headers and bodies for every call through
                // this client, including the PAR parameters.
                level = HttpLoggingInterceptor.Level.BODY
            }).build()
    }
}
