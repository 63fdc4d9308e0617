/*
 * Wipes the library's stored state when run as a Callable. It deletes a fixed set of private
 * files, resets the retry count to zero, removes four preference keys, deletes two more files,
 * then removes five key aliases through KeyStoreHelper. call runs clearStorage and reports Boolean
 * true.
 */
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
        // Context.deleteFile returns false for an absent file rather than throwing, and every
        // result here is ignored, so clearing an already empty install still completes.
        context.deleteFile(LibraryNames.ENROLLMENT_FILE);
        context.deleteFile(LibraryNames.SESSION_FILE);
        context.deleteFile(LibraryNames.TOKEN_FILE);
        context.deleteFile(LibraryNames.COUNTER_FILE);
        context.deleteFile(LibraryNames.CONFIG_FILE);
        context.deleteFile(LibraryNames.DEVICE_FILE);
        context.deleteFile(LibraryNames.KEY_MATERIAL_FILE);
        Prefs.setRetryCount(context, 0);
        // apply() writes asynchronously, so the removed preference keys may still be on disk when
        // clearStorage returns, though reads through the same SharedPreferences see them gone at
        // once.
        SharedPreferences.Editor editor = Prefs.getPrefs(context).edit();
        editor.remove(LibraryNames.PREF_STATUS).remove(LibraryNames.PREF_USER).remove(LibraryNames.PREF_DEVICE).remove(LibraryNames.PREF_MODE).apply();
        context.deleteFile(LibraryNames.PIN_FILE);
        context.deleteFile(LibraryNames.PUK_FILE);
        removeKeyAlias(LibraryNames.SIGNING_KEY_ALIAS);
        removeKeyAlias(LibraryNames.ENCRYPTION_KEY_ALIAS);
        removeKeyAlias(LibraryNames.PIN_KEY_ALIAS);
        removeKeyAlias(LibraryNames.FINGERPRINT_KEY_ALIAS);
        removeKeyAlias(LibraryNames.DEVICE_KEY_ALIAS);
    }

    /**
     * Catching per alias means one failed deletion does not stop the aliases after it in
     * clearStorage.
     */
    public static void removeKeyAlias(String keyAlias) {
        try {
            KeyStoreHelper.deleteKey(keyAlias);
        } catch (GeneralSecurityException | IOException e) {
            StringDecoderA.startsWith("", 1953);
            Log.getStackTraceString(e);
        }
    }
}
