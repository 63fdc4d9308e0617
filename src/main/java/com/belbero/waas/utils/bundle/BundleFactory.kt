package com.belbero.waas.utils.bundle

/** Factory to generate the [BundleWrapper] */
interface BundleFactory {
    fun createBundle(): BundleWrapper
}

/**
 * Every call returns a new BundleFactoryImpl.
 */
fun BundleFactory(): BundleFactory {
    return BundleFactoryImpl()
}
