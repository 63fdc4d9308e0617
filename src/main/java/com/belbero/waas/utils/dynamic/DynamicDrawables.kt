/*
 * Groups the drawable resource IDs for icons, illustrations and loading_animation into one value
 * object; every property is read-only and fixed when the object is constructed.
 */
package com.belbero.waas.utils.dynamic

import androidx.annotation.DrawableRes

class DynamicDrawables(
    @DrawableRes val infoIconDrawable: Int,
    @DrawableRes val successIconDrawable: Int,
    @DrawableRes val failureIconDrawable: Int,
    @DrawableRes val linkDrawable: Int,
    @DrawableRes val noIdDrawable: Int,
    @DrawableRes val eidPinSelectorDrawable: Int,
    @DrawableRes val eidPinDrawable: Int,
    @DrawableRes val errorImageDrawable: Int,
    @DrawableRes val twoFactorDeactivateDrawable: Int,
    @DrawableRes val twoFactorPinDrawable: Int,
    @DrawableRes val twoFactorConfirmDrawable: Int,
    @DrawableRes val egkCanDrawable: Int,
    @DrawableRes val egkPukDescriptionDrawable: Int,
    @DrawableRes val egkPukSuccessDrawable: Int,
    @DrawableRes val egkScanDrawable: Int,
    val egkErrorImages: List<Int>,
    @DrawableRes val eidScanDrawable: Int,
    @DrawableRes val eidSuccessDrawable: Int,
    @DrawableRes val eidTransportPinDrawable: Int,
    val eidErrorImages: List<Int>,
    @DrawableRes val loading_animation: Int
)
