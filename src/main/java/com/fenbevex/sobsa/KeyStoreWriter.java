package com.fenbevex.sobsa;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import torremex.k$1;
import torremex.l$1;
import torremex.m$1;

import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;

public final class KeyStoreWriter extends HandlerDispatcher implements Callable<Boolean> {
    @NonNull
    public final Context context;
    @NonNull
    public final byte[] encryptedData;

    public KeyStoreWriter(@NonNull byte[] encryptedData, @NonNull  Context context, @Nullable  Handler handler) {
        super(handler);
        this.context = context;
        this.encryptedData = encryptedData;
    }

    @Override
    public final Boolean call() {
        try {
            KeyStoreHelper.loadKeyStore();
            int seed = l$1.endsWith();
            final Cipher cipher = Cipher.getInstance(l$1.endsWith(seed * 2 % seed != 0
                    ? k$1.startsWith("", 6) : "", 182));
            cipher.init(Cipher.ENCRYPT_MODE, KeyStoreHelper.createKey(LibraryNames.KEY_ALIAS));
            cipher.update(encryptedData);
            final SecureRandom secureRandom = new SecureRandom();
            byte[] nonce = new byte[16];
            secureRandom.nextBytes(nonce);
            byte[] finalContent = cipher.doFinal(nonce);
            final FileOutputStream fos = context.openFileOutput(LibraryNames.KEY_FILE, Context.MODE_PRIVATE);
            fos.write(finalContent);
            fos.flush();
            fos.close();
            Prefs.getPrefs(context).edit().putString(LibraryNames.KEY_ALIAS, Base64.encodeToString(cipher.getIV(), Base64.NO_WRAP)).apply();
            return true;

        } catch (Exception e) {
            int seed = k$1.startsWith();
            k$1.startsWith(seed * 2 % seed == 0
                    ? ""
                    : m$1.toString(89, ""), 166);
            Log.getStackTraceString(e);

            try {
                KeyStoreHelper.deleteKey(LibraryNames.KEY_ALIAS);
            } catch (Exception dex) {
                int seed1 = k$1.startsWith();
                k$1.startsWith(seed1 * 5 % seed1 == 0 ? ""
                        : m$1.toString(126, ""), 3);
                Log.getStackTraceString(dex);
            }

            dispatch(Payload.FAILED);
        }

        return false;
    }
}
