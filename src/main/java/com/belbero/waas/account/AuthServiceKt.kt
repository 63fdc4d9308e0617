/*
 * Maps service-provider and terms-and-conditions DTOs into storage and TermsAndConditionsRevoker
 * types, filling in defaults where the DTO leaves a field null. JvmName fixes the class name that
 * Java callers see.
 */
@file:JvmName("AuthServiceKt")

package com.belbero.waas.account

import com.belbero.waas.TermsAndConditionsRevoker
import com.belbero.waas.storage.Image
import com.belbero.waas.storage.ServiceProviderConfiguration

/**
 * Background colour used when a provider sends no colorCode.
 */
private const val BASE_COLOR = "#FFFFFF"


/**
 * When icon is null the result gets a no-argument Image(). When colorCode is null, bgColor becomes
 * "#FFFFFF". The other fields are copied across as they are.
 */
fun ServiceProviderConfigurationDTO.map(): ServiceProviderConfiguration =
    ServiceProviderConfiguration(
        id = this.serviceProviderId,
        name = this.name,
        image = this.icon?.let {
            Image(
                it.imageMdpi,
                it.imageHdpi,
                it.imageXhdpi,
                it.imageXxhdpi,
                it.imageXxxhdpi
            )
        } ?: Image(),
        bgColor = this.colorCode ?: BASE_COLOR,
        hostingAppModeEnabled = this.hostingAppModeEnabled,
        emailForgottenUrl = this.emailForgottenUrl,
        helpLoginUrl = this.helpLoginUrl,
        otherSettingsUrl = this.otherSettingsUrl
    )


fun TermsAndConditionsDocumentsDTO.convert() = TermsAndConditionsRevoker.AcceptedTermsAndConditionsDocuments(
    documentName = this.documentName,
    documentVersion = this.documentVersion,
    documentUrl = this.documentUrl
)

/**
 * consentDataProcessing may be null and stays null through ?.convert(), while the other two
 * documents are always converted.
 */
fun TermsAndConditionsDTO.convert() = TermsAndConditionsRevoker.AcceptedTermsAndConditionsToRevoke(
    privacyStatement = this.privacyStatement.convert(),
    consentDataProcessing = this.consentDataProcessing?.convert(),
    termsOfUse = this.termsOfUse.convert()
)
