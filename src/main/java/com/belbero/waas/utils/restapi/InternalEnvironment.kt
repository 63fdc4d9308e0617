/*
 * Keeps one shared base URL: Default and the companion forward to INSTANCE, whose baseUrl reads
 * baseUrlHolder and whose updateBaseUrl writes and logs it.
 */
package com.belbero.waas.utils.restapi

import com.belbero.waas.locallogger.LocalLogger

interface InternalEnvironment {
    val baseUrl: String
    fun updateBaseUrl(url: String?): InternalEnvironment

    object Default : InternalEnvironment by INSTANCE

    companion object {
        /**
         * Reading baseUrl before any updateBaseUrl call throws, since this is lateinit.
         */
        internal lateinit var baseUrlHolder: String

        internal var INSTANCE: InternalEnvironment = object : InternalEnvironment {
            override val baseUrl: String
                get() = baseUrlHolder

            override fun updateBaseUrl(url: String?): InternalEnvironment {
                // Null selects DEFAULT_BASE_URL.
                baseUrlHolder = url ?: DEFAULT_BASE_URL
                LocalLogger.d("Base URL → $baseUrlHolder")
                return this
            }
        }

        fun updateBaseUrl(url: String?) = INSTANCE.updateBaseUrl(url)
    }
}
