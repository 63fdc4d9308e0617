package com.fenbevex.sobsa;

import android.content.Context;

public abstract class PreferenceCleaner {
    public static void clear(Context context) {
        Prefs.getPrefs(context)
                .edit()
                .remove(LibraryNames.PREFERENCE_KEY)
                .apply();
    }
}
