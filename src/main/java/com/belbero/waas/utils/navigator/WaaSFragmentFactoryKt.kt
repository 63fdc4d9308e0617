@file:JvmName("WaaSFragmentFactoryKt")

package com.belbero.waas.utils.navigator

import android.content.Context
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Instantiate a Fragment of type F with the optional **args**
 */
internal inline fun <reified F: Fragment> WaaSFragmentFactory.create(args: Bundle?): F =
    create(F::class.java, args)

/**
 * Creates a [WaaSFragmentFactory] and registers it as the fragment factory of this FragmentManager.
 */
internal fun FragmentManager.waaSFragmentFactory(
    context: Context,
    create: (Class<out Fragment>) -> Fragment
): WaaSFragmentFactory = WaaSFragmentFactoryImpl(
    fragmentManager = this,
    context = context,
    create = create
)
