/*
 * Factory that TakBuilderImpl obtains through ServiceLoader to create the TAK, a security checker
 * wired to a secret saver, and secure storage keyed by SecretValues.
 */
package com.belbero.waas.security

import android.content.Context
import com.belbero.waas.utils.security.SecretValues
import com.belbero.waas.utils.security.SecureStorage

interface BelberoTAKLoader {
    fun getTakInstance(context: Context, licenseFileName: String): BelberoTAK
    fun getSecurityCheckerInstance(panel: SecurityChecker.Panel, secretValueSaver: SecretValueSaver): SecurityChecker
    fun getSecureStorageInstance(secretValues: SecretValues): SecureStorage
}
