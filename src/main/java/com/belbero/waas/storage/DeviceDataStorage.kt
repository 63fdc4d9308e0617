package com.belbero.waas.storage

import android.content.ContentResolver

import com.belbero.waas.utils.DeviceDataProvider

/**
 * Collects and stores information about the user's device.
 */
interface DeviceDataStorage : DeviceDataProvider {
    companion object {
        private var instance: DeviceDataStorage? = null

        /**
         * Gets a `DeviceDataStorage`.
         * @param contentResolver
         * @param inMemoryCache
         * @return A `DeviceDataStorage`
         */
        fun getInstance(
            contentResolver: ContentResolver,
            inMemoryCache: InMemoryCache,
        ): DeviceDataStorage =
            synchronized(this) {
                // Only the first call's contentResolver and inMemoryCache are kept; later calls
                // get the same instance whatever they pass.
                if (instance == null) {
                    instance = DeviceDataStorageImpl(
                        contentResolver,
                        inMemoryCache,
                    )
                }
                // Cannot be null here, because it was checked and set under the same lock.
                instance!!
            }
    }
}
