package com.belbero.waas.utils.fragmentresult

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

/**
 * Handles the Fragment results of [fragmentManager] for the lifetime of [lifecycleOwner].
 */
internal class FragmentResultHandler(
    private val lifecycleOwner: LifecycleOwner,
    private val fragmentManager: FragmentManager,
) : FragmentResultSetter
