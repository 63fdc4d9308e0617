/*
 * Lists the serialized authentication method codes and maps AuthentMethodOption values onto them.
 */
package com.belbero.waas.account

import com.squareup.moshi.JsonClass
import com.belbero.waas.AuthentMethodOption

@JsonClass(generateAdapter = false)
enum class AuthentMethodOptionDTO {
    STRONG_OTL_NO_BIO,
    STRONG_OTL,
    EID_AUTH,
    EID_SIM_AUTH,
    EGK_AUTH,
    UNKNOWN;

    companion object {
        /**
         * The when has no else, so it must cover every AuthentMethodOption. EID_PIN and EGK_PIN
         * map to codes with different names, and no option maps to UNKNOWN.
         */
        fun from(authentMethod: AuthentMethodOption): AuthentMethodOptionDTO =
            when (authentMethod) {
                AuthentMethodOption.STRONG_OTL -> STRONG_OTL
                AuthentMethodOption.STRONG_OTL_NO_BIO -> STRONG_OTL_NO_BIO
                AuthentMethodOption.EID_PIN -> EID_AUTH
                AuthentMethodOption.EGK_PIN -> EGK_AUTH
                AuthentMethodOption.EID_SIM_AUTH -> EID_SIM_AUTH
            }
    }
}
