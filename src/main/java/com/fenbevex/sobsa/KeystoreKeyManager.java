package com.fenbevex.sobsa;

import android.util.Log;

import torremex.StringDecoderA;
import torremex.StringDecoderC;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * {@link RsaKeyManager} backed by {@link KeyStoreHelper}.
 */
public final class KeystoreKeyManager implements RsaKeyManager {
    @Override
    public final void createKeys() throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
        int seed = StringDecoderC.seed();
        StringDecoderC.toString(36,
                seed * 3 % seed == 0 ? ""
                : StringDecoderC.toString(120, ""));
        String alias = LibraryNames.KEYSTORE_ALIAS;
        int seed1 = StringDecoderC.seed();
        KeyStoreHelper.generateKeyPair(alias, StringDecoderC.toString(183,
                seed1 * 2 % seed1 == 0 ? ""
                : StringDecoder.decodeString(89, "")), true, null);
    }

    @Override
    public final Cipher getEncryptCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        int seed = StringDecoderA.startsWith();
        return Cipher.getInstance(StringDecoderA.startsWith(seed * 5 % seed == 0 ? ""
                : StringDecoderA.startsWith("", 118), 33));
    }
    @Override
    public final Cipher getDecryptCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        int seed = StringDecoderC.seed();
        return Cipher.getInstance(StringDecoderC.toString(97,
                seed * 4 % seed == 0 ? ""
                : StringDecoderC.toString(113, "")));
    }

    @Override
    public final PrivateKey loadPrivateKey() {
        return KeyStoreHelper.getPrivateKey(LibraryNames.KEYSTORE_ALIAS);
    }

    @Override
    public final byte[] getPublicModulus() {
        RSAPublicKey keystorePublicKey = (RSAPublicKey) KeyStoreHelper.getPublicKey(LibraryNames.KEYSTORE_ALIAS);
        if (keystorePublicKey == null) {
            return null;
        }
        byte[] originalModulus = keystorePublicKey.getModulus().toByteArray();
        //This will be the usual case
        int offset = originalModulus[0] == 0 ? 1 : 0;
        byte[] actualModulus = Arrays.copyOfRange(originalModulus, offset, originalModulus.length);
        return actualModulus;
    }

    @Override
    public final boolean hasKeys() {
        try {
            return KeyStoreHelper.hasKey(LibraryNames.KEYSTORE_ALIAS);
        } catch (GeneralSecurityException | IOException e) {
            Log.getStackTraceString(e);
            return false;
        }
    }

    @Override
    public final int getBlockSize(Cipher cipher) {
        return 256;
    }
}
