package com.fenbevex.sobsa;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public interface RsaKeyManager {
    void createKeys() throws IOException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException;

    Cipher getEncryptCipher() throws NoSuchAlgorithmException, NoSuchPaddingException;
    Cipher getDecryptCipher() throws NoSuchAlgorithmException, NoSuchPaddingException;

    PrivateKey loadPrivateKey() throws IOException, NoSuchAlgorithmException, InvalidKeySpecException;

    byte[] getPublicModulus();

    boolean hasKeys();

    int getBlockSize(Cipher cipher);
}
