/*
 * File names for the staging and production configuration, read through the TAK.
 */
package com.belbero.waas.security

internal const val TEST_CONFIG_FILE_NAME = "LShvKe2PYzpIlOlD"
internal const val PROD_CONFIG_FILE_NAME = "XGZJaazenNU8ccBZ"
