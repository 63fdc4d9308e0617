package com.belbero.waas

import android.os.Parcelable
import java.util.ServiceLoader

/**
 * Interface describing an environment
 */
interface Environment : Parcelable {

    /**
     * A simple identifier between prod / staging
     */
    val name: String

    /**
     * A base URL to be used as a prefix for all other API endpoints
     */
    val baseUrl: String

    companion object {
        /**
         * Resolved once, when the companion is first used, from the first EnvironmentLoader found
         * by ServiceLoader. If none is registered, next() throws and companion initialisation
         * fails.
         */
        private val loadedEnvironment = ServiceLoader.load(EnvironmentLoader::class.java).iterator().next()

        /**
         * Default production Environment that should be used for most production use-cases
         */
        val prodDefault: Environment get() = loadedEnvironment.prodDefault

        /**
         * Default staging Environment that should be used for most staging/test use-cases
         */
        val stagingDefault: Environment get() = loadedEnvironment.stagingDefault

        /**
         * Every call delegates to the loaded EnvironmentLoader, so the results depend entirely on
         * that implementation.
         */
        val entries
            get() = loadedEnvironment.entries

        fun valueOf(type: String): Environment = loadedEnvironment.valueOf(type)

        fun isProdEnvironment(environment: Environment): Boolean = loadedEnvironment.isProdEnvironment(environment)

        fun getEnvironmentFrom(host: String): Environment = loadedEnvironment.getEnvironmentFrom(host)
    }
}
