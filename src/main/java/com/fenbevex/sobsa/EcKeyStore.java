package com.fenbevex.sobsa;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;

// The signing keys on P-256 in the Android key store: the active one and the next one, under the aliases the key state keeps.
public final class EcKeyStore implements KeyHandler {
    public final Context context;
    public final KeyStateStore prefs;

    public EcKeyStore(Context context, KeyStateStore keyStateStore) {
        this.context = context;
        this.prefs = keyStateStore;
    }

    private static void generate(String alias) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        KeyStoreHelper.generateKeyPair(alias, KeyProperties.KEY_ALGORITHM_EC, false,
                new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_SIGN | KeyProperties.PURPOSE_VERIFY)
                        .setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1"))
                        .setDigests(KeyProperties.DIGEST_SHA256)
                        .build());
    }

    @Override
    public final void importKey(byte[] keyData) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        generate(this.prefs.resolveKey());
    }

    @Override
    public final void importKeyPair(byte[] keyData) throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        generate(this.prefs.getStoredKey());
        this.prefs.setState(2);
    }

    @Override
    public final byte[] exportKey() {
        PublicKey key = KeyStoreHelper.getPublicKey(this.prefs.preferences.getString(KeyNames.PREF_NEXT_ALIAS, ""));
        return key == null ? null : key.getEncoded();
    }

    @Override
    public final String getAlgorithm() {
        return "";
    }

    @Override
    public final String getProvider() {
        return "";
    }

    @Override
    public final byte[] exportPublicKey() {
        PublicKey key = KeyStoreHelper.getPublicKey(this.prefs.getSecret());
        return key == null ? null : key.getEncoded();
    }

    @Override
    public final boolean isReady() {
        try {
            return KeyStoreHelper.hasKey(this.prefs.getSecret());
        } catch (Exception e) {
            Log.getStackTraceString(e);
            return false;
        }
    }

    @Override
    public final byte[] getKey() {
        return exportPublicKey();
    }

    // Signs the data followed by the text with the active key.
    @Override
    public final byte[] encrypt(byte[] data, String str) {
        try {
            Signature signature = Signature.getInstance("SHA256withECDSA");
            signature.initSign(KeyStoreHelper.getPrivateKey(this.prefs.getSecret()));
            signature.update(data);
            signature.update(str.getBytes(StandardCharsets.UTF_8));
            return signature.sign();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
