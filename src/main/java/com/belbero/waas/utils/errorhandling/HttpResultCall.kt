/*
 * Wraps a Retrofit call so that both responses and network failures reach the callback through
 * onResponse, as a successful Response carrying a WaaSResult. Before a response is adapted, any
 * NFA token in its headers is saved. All other Call methods delegate to the wrapped call.
 */
package com.belbero.waas.utils.errorhandling

import com.belbero.waas.utils.restapi.TokenUpdater
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** @suppress */
internal class HttpResultCall<T>(private val proxy: Call<T>, private val tokenUpdater: TokenUpdater) : Call<WaaSResult<T>> {
    override fun enqueue(callback: Callback<WaaSResult<T>>) {
        proxy.enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                with(getHttpDetails(call, response)) {
                    tokenUpdater.saveNfaToken(headers)
                    // adapt receives the details together with a lambda that returns the raw
                    // response.
                    val result = adapt(this){ response }
                    callback.onResponse(this@HttpResultCall, Response.success(result))
                }

            }

            override fun onFailure(call: Call<T>, throwable: Throwable) {
                with(getHttpDetails(call, null)) {
                    // There is no response here, so the mapper gets statusCode -1 and null
                    // errorBody and headers.
                    val failure = Failure(mapStatusCodeToException(this, throwable))
                    callback.onResponse(this@HttpResultCall, Response.success(failure))
                }
            }

            // errorBody().string() consumes the body stream, so it is read once and kept in
            // HttpDetails. The endpoint holds only the URL path.
            private fun getHttpDetails(call: Call<T>, response: Response<T>?) = call.request().run {
                HttpDetails(
                    endpoint = url.toUrl().path,
                    method = call.request().method,
                    statusCode = response?.code() ?: -1,
                    body = null,
                    errorBody = response?.errorBody()?.string(),
                    headers = response?.headers()?.map { (name, value) -> name to value }
                )
            }
        })
    }

    override fun isExecuted(): Boolean = proxy.isExecuted

    /**
     * The clone wraps a cloned proxy and keeps the same token updater, so it can be enqueued
     * again.
     */
    override fun clone(): Call<WaaSResult<T>> = HttpResultCall(proxy.clone(), tokenUpdater)

    override fun isCanceled(): Boolean = proxy.isCanceled

    override fun cancel() = proxy.cancel()

    override fun request(): Request = proxy.request()

    override fun timeout(): Timeout = proxy.timeout()

    /**
     * Only enqueue is handled. execute throws NotImplementedError.
     */
    override fun execute(): Response<WaaSResult<T>> = throw NotImplementedError()
}
