package com.belbero.waas.utils.navigator

import android.os.Bundle

import androidx.fragment.app.Fragment

/**
 * Fragment creation handler
 */
internal interface WaaSFragmentFactory {

    /**
     * Instantiate a Fragment of type F with the optional **args**
     */
    fun <F : Fragment> create(type: Class<F>, args: Bundle?): F
}
