package com.belbero.waas.postident

internal sealed class IdentCodeResponse {

    object Cancelled : IdentCodeResponse()

    object NoExistingCouponFound : IdentCodeResponse()

    object Continue : IdentCodeResponse()

    data class Succeeded(val caseId: String, val expiresAt: String) : IdentCodeResponse()
}
