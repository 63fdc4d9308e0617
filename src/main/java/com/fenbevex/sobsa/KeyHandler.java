package com.fenbevex.sobsa;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

public interface KeyHandler {
    byte[] encrypt(byte[] bArr, String str);

    String getAlgorithm();

    byte[] getKey();

    String getProvider();

    void importKey(byte[] bArr) throws IOException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException;

    void importKeyPair(byte[] bArr) throws IOException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException;

    boolean isReady();

    byte[] exportKey() throws IOException;

    boolean isValid();

    byte[] exportPublicKey() throws IOException;
}
