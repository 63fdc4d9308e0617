package com.fenbevex.sobsa;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

// The library's keys in the Android key store.
public abstract class KeyStoreHelper {
    public static final String ANDROID_KEY_STORE = "AndroidKeyStore";

    public static KeyStore loadKeyStore() throws GeneralSecurityException, IOException {
        KeyStore keyStore = KeyStore.getInstance(ANDROID_KEY_STORE);
        keyStore.load(null);
        return keyStore;
    }

    public static void deleteKey(String alias) throws GeneralSecurityException, IOException {
        loadKeyStore().deleteEntry(alias);
    }
}
