/*
 * The two outcomes an activation code flow reports: cancelled or succeeded.
 */
package com.belbero.waas.activationcode

internal sealed interface ActivationCodeResponse {
    data object Cancelled : ActivationCodeResponse

    data object Succeeded : ActivationCodeResponse
}
