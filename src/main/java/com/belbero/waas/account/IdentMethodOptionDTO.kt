/*
 * Identification method options: nine constants including UNKNOWN, with no generated Moshi adapter
 * requested.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class IdentMethodOptionDTO {
    SMS_TAN,
    EID,
    EID_SIM,
    EXISTING_DATA_EID_SIM,
    ACTIVATION_CODE,
    EGK,
    POS_IDENT,
    POST_IDENT,
    UNKNOWN,
}
