/*
 * Factory that hides the implementation behind the ConsentActivityComponent interface.
 */
@file:JvmName("ConsentActivityComponentKt")

package com.belbero.waas.consent

internal fun ConsentActivityComponent(activity: ConsentActivity): ConsentActivityComponent {

    return ConsentActivityComponentImpl(activity)
}
