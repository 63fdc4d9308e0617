/*
 * Shared package name and an intent-flag set that brings an activity forward instead of stacking a
 * copy.
 */
package com.belbero.waas.utils

import android.content.Intent

internal const val NAME_SPACE = "com.belbero.waas"

internal const val INTENT_SINGLE_INSTANCE_IN_ALL_TASKS_FLAG = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
