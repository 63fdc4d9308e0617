/*
 * Maps the account-layer DTO to the domain option, with PARTNER_MISSING_DATA becoming
 * BARMER_MISSING_DATA. New DTO values need a branch here.
 */
@file:JvmName("BiometricsConsentRequiredHandlerKt")

package com.belbero.waas.service.requesthandlers.auth

import com.belbero.waas.account.BiometricsConsentOptionDTO

fun BiometricsConsentOptionDTO.fromDto(): BiometricsConsentOption {
    return when (this) {
        BiometricsConsentOptionDTO.TELEMATIK_CONSENT -> BiometricsConsentOption.TELEMATIK_CONSENT
        BiometricsConsentOptionDTO.PARTNER_MISSING_DATA -> BiometricsConsentOption.BARMER_MISSING_DATA
    }
}
