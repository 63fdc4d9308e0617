package com.belbero.waas.utils.errorhandling

import com.belbero.waas.utils.restapi.TokenUpdater
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Lets API methods return [WaaSResult]: each call is wrapped in an [HttpResultCall], which turns
 * HTTP errors and failed calls into a [Failure].
 */
class NetworkResultCallAdapterFactory private constructor(
    private val tokenUpdater: TokenUpdater,
) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Suspend API methods reach here as Call<WaaSResult<T>>; any other type is left to other factories.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val resultType = getParameterUpperBound(0, returnType)
        if (getRawType(resultType) != WaaSResult::class.java || resultType !is ParameterizedType) return null
        val bodyType = getParameterUpperBound(0, resultType)
        return object : CallAdapter<Any, Call<WaaSResult<Any>>> {
            override fun responseType(): Type = bodyType

            override fun adapt(call: Call<Any>): Call<WaaSResult<Any>> = HttpResultCall(call, tokenUpdater)
        }
    }

    companion object {
        fun create(tokenUpdater: TokenUpdater): NetworkResultCallAdapterFactory =
            NetworkResultCallAdapterFactory(tokenUpdater)
    }
}
