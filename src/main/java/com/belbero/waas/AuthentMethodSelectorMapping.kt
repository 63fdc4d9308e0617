/*
 * Maps authentication options from the DTO into the UI enum. The JVM name makes the function
 * visible to Java as AuthentMethodSelectorKt. Note that the EID_AUTH and EGK_AUTH DTO values
 * become EID_PIN and EGK_PIN.
 */
@file:JvmName("AuthentMethodSelectorKt")

package com.belbero.waas

import com.belbero.waas.account.AuthentMethodOptionDTO

fun AuthentMethodOption.Companion.from(dto: AuthentMethodOptionDTO): AuthentMethodOption? = when (dto) {
    AuthentMethodOptionDTO.STRONG_OTL -> AuthentMethodOption.STRONG_OTL
    AuthentMethodOptionDTO.STRONG_OTL_NO_BIO -> AuthentMethodOption.STRONG_OTL_NO_BIO
    AuthentMethodOptionDTO.EID_AUTH -> AuthentMethodOption.EID_PIN
    AuthentMethodOptionDTO.EGK_AUTH -> AuthentMethodOption.EGK_PIN
    AuthentMethodOptionDTO.EID_SIM_AUTH -> AuthentMethodOption.EID_SIM_AUTH
    // UNKNOWN yields null, so callers must skip it. The when has no else branch, so a new DTO
    // constant stops compilation until it is mapped here.
    AuthentMethodOptionDTO.UNKNOWN -> null
}
