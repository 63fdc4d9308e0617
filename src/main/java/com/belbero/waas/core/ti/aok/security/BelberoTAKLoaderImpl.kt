package com.belbero.waas.core.ti.aok.security

import android.content.Context

import com.zalritor.tak.TAK
import com.belbero.waas.security.SecretValueSaver
import com.belbero.waas.security.SecurityChecker
import com.belbero.waas.security.BelberoTAK
import com.belbero.waas.security.BelberoTAKLoader
import com.belbero.waas.utils.security.SecretValues
import com.belbero.waas.utils.security.SecureStorage

internal class BelberoTAKLoaderImpl : BelberoTAKLoader {

    /**
     * Set only by getTakInstance, which must run first: the other two getters read it and throw
     * UninitializedPropertyAccessException otherwise.
     */
    private lateinit var tak: TAK

    override fun getTakInstance(context: Context, licenseFileName: String): BelberoTAK {
        // Only the first call builds the TAK, the one BelberoTAKImpl keeps, so storage and checkers
        // use the same TAK as TLS. The application context keeps no Activity alive.
        if (!::tak.isInitialized) tak = TAK(context.applicationContext, licenseFileName)

        return BelberoTAKImpl.instance(tak)
    }

    override fun getSecureStorageInstance(secretValues: SecretValues): SecureStorage {
        return SecureStorageImpl(
            tak,
            secretValues
        )
    }

    override fun getSecurityCheckerInstance(
        panel: SecurityChecker.Panel,
        secretValueSaver: SecretValueSaver
    ): SecurityChecker {
        return SecurityCheckerImpl(tak, panel, secretValueSaver)
    }
}
