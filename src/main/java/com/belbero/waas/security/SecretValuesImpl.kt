/*
 * Fixed storage name and key strings for SecureStorage, held in one shared object.
 */
package com.belbero.waas.security

import com.belbero.waas.utils.security.SecretValues

/**
 * Writers and readers must use this same object, as TakBuilderImpl and EIDClientIdRetriever do; if
 * a key string changes, later reads no longer find values written under the old one.
 */
internal object SecretValuesImpl : SecretValues {
    override fun storageName(): String {
        return "L81IRbbjjOkMb6MH"
    }

    override fun clientIdKey(): String {
        return "Bvof68EpWxlhyJVQ"
    }

    override fun ausweisFingerprintKey(): String {
        return "tJrCYTdTC4xZBzywp"
    }

    override fun accessTokenKey(): String {
        return "cfp\"is/2OH8g#(q"
    }

    override fun refreshTokenKey(): String {
        return "yRMUlK91SPQKWKz"
    }

    override fun reusableNfaTokenKey(): String {
        return "xNHGlK22TBALIPe"
    }

    override fun authIdKey(): String {
        return "9hrRrfSEULhc48a9"
    }

    override fun ssoInstanceIdKey(): String {
        return "8hrRrfSEPKhcq8w1"
    }

    override fun ssoSessionIdKey(): String {
        return "12DrRrfSE\"Gtrecq1kQ"
    }
}
