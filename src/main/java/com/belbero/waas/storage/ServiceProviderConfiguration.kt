package com.belbero.waas.storage

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Represents SP configuration.
 */
@Parcelize
data class ServiceProviderConfiguration(
    val id: String,
    val name: String,
    val image: Image,
    val bgColor: String,
    val hostingAppModeEnabled: Boolean,
    val emailForgottenUrl: String?,
    val helpLoginUrl: String?,
    val otherSettingsUrl: String?,
) : Parcelable
