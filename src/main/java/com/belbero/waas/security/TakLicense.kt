/*
 * Names the license file that TakBuilderImpl passes to the TAK loader.
 */
package com.belbero.waas.security

interface TakLicense {
    val fileName: String
}
