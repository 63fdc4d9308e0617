/*
 * Intent extra keys for the basket, app name and guest claims sent to the consent activity.
 */
@file:JvmName("ConsentScreenLauncherKt")

package com.belbero.waas.consent

const val EXTRA_BASKET = "com.belbero.waas/ConsentActivity/EXTRA_BASKET"

const val EXTRA_APP_NAME = "com.belbero.waas/ConsentActivity/EXTRA_APP_NAME"

const val EXTRA_CLAIMS = "com.belbero.waas/ConsentActivity/EXTRA_CLAIMS"
