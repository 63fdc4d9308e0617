package com.fenbevex.sobsa;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import torremex.StringDecoderA;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.Callable;

public final class ClearStorageTask implements Callable {

    public final Context context;

    public ClearStorageTask(Context context) {
        this.context = context;
    }

    @Override
    public final Object call() {
        clearStorage();
        return true;
    }

    public final void clearStorage() {
        context.deleteFile(Constants2.ENROLLMENT_FILE);
        context.deleteFile(Constants2.SESSION_FILE);
        context.deleteFile(Constants2.TOKEN_FILE);
        context.deleteFile(Constants2.COUNTER_FILE);
        context.deleteFile(Constants2.CONFIG_FILE);
        context.deleteFile(Constants2.DEVICE_FILE);
        context.deleteFile(Constants2.KEY_MATERIAL_FILE);
        Prefs.setRetryCount(context, 0);
        SharedPreferences.Editor editor = Prefs.getPrefs(context).edit();
        editor.remove(Constants2.PREF_STATUS).remove(Constants2.PREF_USER).remove(Constants2.PREF_DEVICE).remove(Constants2.PREF_MODE).apply();
        context.deleteFile(Constants2.PIN_FILE);
        context.deleteFile(Constants2.PUK_FILE);
        removeKeyAlias(Constants2.SIGNING_KEY_ALIAS);
        removeKeyAlias(Constants2.ENCRYPTION_KEY_ALIAS);
        removeKeyAlias(Constants2.PIN_KEY_ALIAS);
        removeKeyAlias(Constants2.FINGERPRINT_KEY_ALIAS);
        removeKeyAlias(Constants2.DEVICE_KEY_ALIAS);
    }

    public static void removeKeyAlias(String keyAlias) {
        try {
            KeyStoreHelper.deleteKey(keyAlias);
        } catch (GeneralSecurityException | IOException e) {
            StringDecoderA.startsWith("", 1953);
            Log.getStackTraceString(e);
        }
    }
}
