/*
 * Builds the default component implementation for the given activity.
 */
@file:JvmName("EgkActivityComponentKt")

package com.belbero.waas.egk

internal fun EgkActivityComponent(activity: EgkActivity): EgkActivityComponent =
  EgkActivityComponentImpl(activity)
