/*
 * Parcelable outcome of one runtime permission request: its grant state and rationale flag.
 */
package com.belbero.waas.utils.permission

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Permission(
    val name: String,
    val shouldShowRationale: Boolean,
    val isGranted: Boolean
) : Parcelable
