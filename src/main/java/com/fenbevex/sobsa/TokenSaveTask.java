package com.fenbevex.sobsa;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.FileOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.Callable;

import javax.crypto.NoSuchPaddingException;

public final class TokenSaveTask implements Callable<ByteArrayJoiner> {
    public final String secretKey;
    public final String salt;
    public final ByteArrayJoiner tokenData;
    public final Handler handler;
    public final Context context;

    public TokenSaveTask(@NonNull String secretKey, @NonNull String salt, @NonNull ByteArrayJoiner tokenData, @Nullable Handler handler, @NonNull Context context) {
        this.secretKey = secretKey;
        this.salt = salt;
        this.tokenData = tokenData;
        this.handler = handler;
        this.context = context;
    }

    @Override
    public final ByteArrayJoiner call() {
        try {
            final ByteArrayJoiner authData = buildTokenData();
            final byte[] plainKey = authData.concat();
            final byte[] cipherKey = AesCrypto.crypt(DeviceId.deviceFingerprintHex(), AesCrypto.SALT, plainKey, true);

            final FileOutputStream fos = context.openFileOutput(LibraryNames.CONFIG_FILE, Context.MODE_PRIVATE);
            fos.write(cipherKey);
            fos.flush();
            fos.close();

            final Message msg = new Message();

            msg.obj = SaveResult.SUCCESS;

            if (handler != null) {
                handler.sendMessage(msg);
            }

            return authData;

        } catch (Exception e) {
            final Message msg = new Message();

            msg.obj = SaveResult.FAILURE;

            if (handler != null) {
                handler.sendMessage(msg);
            }

            return null;
        }
    }

    public final ByteArrayJoiner buildTokenData() throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        byte[] encryptedIv;
        if (Integer.parseInt("0") != 0) {
            encryptedIv = null;
        } else {
            encryptedIv = AesCrypto.crypt(salt, tokenData.mac, false);
        }
        byte[] encryptedKey = AesCrypto.crypt(secretKey, encryptedIv, true);
        return new ByteArrayJoiner(tokenData.keyMaterial.bytes, tokenData.iv, tokenData.salt, encryptedKey);
    }
}
