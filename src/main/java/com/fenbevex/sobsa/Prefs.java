package com.fenbevex.sobsa;

import android.content.Context;
import android.content.SharedPreferences;

public abstract class Prefs {
    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(LibraryNames.PREFS_NAME, 0);
    }

    public static void setEnabled(Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean(LibraryNames.KEY_ENABLED, enabled).apply();
    }

    public static int getRetryCount(Context context) {
        return getPrefs(context).getInt(LibraryNames.KEY_RETRY_COUNT, 0);
    }

    public static void setRetryCount(Context context, int count) {
        getPrefs(context).edit().putInt(LibraryNames.KEY_RETRY_COUNT, count).apply();
    }

    public static byte[] getRetryBytes(Context context) {
        int i = getRetryCount(context);
        byte[] bArr = new byte[2];
        bArr[1] = (byte) ((i >> 8) & 0xff);
        bArr[0] = (byte) (i & 0xff);
        return bArr;
    }
}
