/*
 * Each createBundle call returns a new, empty BundleWrapperImpl backed by a fresh Bundle.
 */
package com.belbero.waas.utils.bundle

/**
 * Implementation of [BundleFactory].
 */
internal class BundleFactoryImpl : BundleFactory {

    override fun createBundle(): BundleWrapper {
        return BundleWrapperImpl()
    }
}
