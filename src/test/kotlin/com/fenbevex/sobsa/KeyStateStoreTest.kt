package com.fenbevex.sobsa

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.fenbevex.sobsa.core.states.SignatureKeyType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyStateStoreTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun theKeyTypeTheKeyStoreRecordsIsTheOneTheSecretDecryptorReports() {
        assertEquals(SignatureKeyType.NOT_ENROLLED, SecretDecryptor(context).keyType)
        KeyStateStore(context).setState(1)
        assertEquals(SignatureKeyType.RSA_2048, SecretDecryptor(context).keyType)
        KeyStateStore(context).setState(2)
        assertEquals(SignatureKeyType.ECC_PRIME256V1, SecretDecryptor(context).keyType)
    }

    @Test
    fun theNextKeyIsAlwaysTheOtherAlias() {
        val store = KeyStateStore(context)
        assertEquals(KeyNames.SECONDARY_ALIAS, store.resolveKey())
        assertEquals(KeyNames.PRIMARY_ALIAS, store.storedKey)

        store.preferences.edit().putString(KeyNames.PREF_ACTIVE_ALIAS, KeyNames.SECONDARY_ALIAS)
            .putString(KeyNames.PREF_NEXT_ALIAS, "").commit()
        assertEquals(KeyNames.PRIMARY_ALIAS, store.resolveKey())
    }

    @Test
    fun withNoActiveKeyTheActiveAliasAvoidsTheNextOne() {
        val store = KeyStateStore(context)
        store.preferences.edit().putString(KeyNames.PREF_NEXT_ALIAS, KeyNames.PRIMARY_ALIAS).commit()
        assertEquals(KeyNames.SECONDARY_ALIAS, store.storedKey)
    }
}
