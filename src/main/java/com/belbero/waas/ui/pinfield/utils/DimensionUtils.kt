/*
 * Converts sp and dp values to pixels using the system display metrics rather than an activity's
 * resources.
 */
package com.belbero.waas.ui.pinfield.utils

import android.content.res.Resources
import android.util.TypedValue

val Float.sp: Float
	get() = TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_SP,
		this,
		Resources.getSystem().displayMetrics
	)

val Float.dp
	get() = TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP,
		this,
		Resources.getSystem().displayMetrics
	)
