package com.belbero.waas.utils.fragmentresult

/**
 * Sets results of the Fragments in a FragmentManager.
 */
internal interface FragmentResultSetter
