package com.belbero.aok.ident.network.par

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ParInterface {
    /**
     * Sent as a form-encoded POST. A null login hint leaves login_hint out; the other twelve
     * fields are always sent. max_age goes as its decimal text.
     */
    @FormUrlEncoded
    @POST("dipp/api/par")
    suspend fun makeParRequest(
        @Field("client_id")
        clientId: String,
        @Field("state")
        state: String,
        @Field("redirect_uri")
        redirectUri: String,
        @Field("code_challenge")
        codeChallenge: String,
        @Field("code_challenge_method")
        codeChallengeMethod: String,
        @Field("response_type")
        responseType: String,
        @Field("nonce")
        nonce: String,
        @Field("scope")
        scope: String,
        @Field("acr_values")
        acrValues: String,
        @Field("client_assertion_type")
        clientAssertionType: String,
        @Field("client_assertion")
        clientAssertion: String,
        @Field("max_age")
        maxAge: Int,
        @Field("login_hint")
        loginHint: String?
    ): Response<ParResponse?>
}
