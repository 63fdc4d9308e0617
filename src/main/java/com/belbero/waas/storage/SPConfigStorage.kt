package com.belbero.waas.storage

/**
 * Represents the SP configuration storage which provides means to get, update and delete SP configurations.
 */
internal interface SPConfigStorage : SPConfigProvider,
    SPConfigUpdater,
    SPConfigCleaner {
    companion object {
        /**
         * Instances built over the same cache share one configuration entry.
         */
        fun newInstance(inMemoryCache: InMemoryCache): SPConfigStorage = SPConfigStorageImpl(inMemoryCache)
    }
}
