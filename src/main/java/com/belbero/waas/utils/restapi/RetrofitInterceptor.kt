/*
 * Hooks that let a caller adjust the Moshi, OkHttp and Retrofit builders as RetrofitComponents
 * builds them, each returning the builder to use; Default returns each builder untouched.
 */
package com.belbero.waas.utils.restapi

import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit

interface RetrofitInterceptor {
    fun configureMoshi(builder: Moshi.Builder) : Moshi.Builder
    fun configureOkHttp(builder: OkHttpClient.Builder) : OkHttpClient.Builder
    fun configureRetrofit(builder: Retrofit.Builder) : Retrofit.Builder

    object Default : RetrofitInterceptor {
        override fun configureMoshi(builder: Moshi.Builder) = builder
        override fun configureOkHttp(builder: OkHttpClient.Builder) = builder
        override fun configureRetrofit(builder: Retrofit.Builder) = builder
    }
}
