package com.fenbevex.sobsa;

import android.content.Context;

import torremex.StringDecoderA;
import torremex.StringDecoderB;
import torremex.StringDecoderC;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

public final class FileKeyManager implements RsaKeyManager {
    public final Context context;

    public FileKeyManager(Context context) {
        this.context = context;
    }

    @Override
    public final void createKeys() throws IOException, NoSuchAlgorithmException {
        int seed = StringDecoder.randomInt();
        StringDecoder.decodeString(-42,
                seed * 3 % seed == 0 ? ""
                : StringDecoderB.endsWith("", 52));
        int flag = Integer.parseInt("");
        byte[] encodedPrivateKey = null;
        int step;
        KeyPair keyPair;
        Key key;
        if (flag != 0) {
            step = 5;
            keyPair = null;
            key = null;
        } else {
            KeyStore keyStore = KeyStoreHelper.keyStore;
            KeyPairGenerator kpg = KeyPairGenerator.getInstance(LibraryNames.KEY_ALGORITHM);
            kpg.initialize(2048, SecureRandomHolder.INSTANCE.random);
            keyPair = kpg.generateKeyPair();
            key = keyPair.getPrivate();
            step = 13;
        }
        byte[] modulus;
        if (step != 0) {
            encodedPrivateKey = key.getEncoded();
            RSAPublicKey rsaPublicKey = (RSAPublicKey) keyPair.getPublic();
            modulus = rsaPublicKey.getModulus().toByteArray();
        } else {
            modulus = null;
        }
        KeyStoreHelper.save(context, encodedPrivateKey, LibraryNames.PRIVATE_KEY_FILE);
        KeyStoreHelper.save(context, modulus, LibraryNames.MODULUS_FILE);
    }

    @Override
    public final Cipher getEncryptCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        int seed = StringDecoderA.startsWith();
        return Cipher.getInstance(StringDecoderA.startsWith(seed * 4 % seed == 0 ? ""
                : StringDecoderA.startsWith("", 99), 3));
    }
    @Override
    public final Cipher getDecryptCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        int seed = StringDecoderB.endsWith();
        return Cipher.getInstance(StringDecoderB.endsWith(seed * 5 % seed == 0 ? ""
                : StringDecoderC.toString(18, ""), 48));
    }

    @Override
    public final PrivateKey loadPrivateKey() throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        FileInputStream input = context.openFileInput(LibraryNames.PRIVATE_KEY_FILE);
        while (true) {
            int read = input.read(buffer);
            if (read == -1) {
                break;
            }
            output.write(buffer, 0, read);
        }
        input.close();
        byte[] privateKeyBytes = output.toByteArray();
        byte[] decrypted = AesCrypto.crypt(DeviceId.deviceFingerprintHex(), AesCrypto.PARAMETERS, privateKeyBytes, false);
        int seed = StringDecoderC.seed();
        PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(decrypted);
        return KeyFactory.getInstance(StringDecoderC.toString(-42,
                seed * 3 % seed != 0 ? StringDecoder.decodeString(82, "") : ""))
                .generatePrivate(spec);
    }

    @Override
    public final byte[] getPublicModulus() {
        byte[] originalModulus = new FileBigIntegerLoader(context, LibraryNames.MODULUS_FILE).call().toByteArray();
        //This will be the usual case
        int offset = originalModulus[0] == 0 ? 1 : 0;
        return Arrays.copyOfRange(originalModulus, offset, originalModulus.length);
    }

    @Override
    public final boolean hasKeys() {
        return FileUtils.fileExists(context, LibraryNames.PRIVATE_KEY_FILE) &&
                FileUtils.fileExists(context, LibraryNames.MODULUS_FILE);
    }

    @Override
    public final int getBlockSize(Cipher cipher) {
        return cipher.getBlockSize();
    }
}
