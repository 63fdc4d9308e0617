package com.fenbevex.sobsa;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import torremex.k$1;
import torremex.l$1;
import torremex.m$1;

import java.security.Key;
import java.security.interfaces.ECPublicKey;

public final class KeyStateStore {
    public static final int STATE_NONE = 0;
    public final Context context;
    public final SharedPreferences preferences;

    public KeyStateStore(Context context) {
        this.context = context;
        SharedPreferences prefs = Prefs.getPrefs(context);
        this.preferences = prefs;
        boolean hasPrimaryKey = false;
        int i = prefs.getInt(KeyNames.PREF_STATE, 0);
        try {
            hasPrimaryKey = KeyStoreHelper.hasKey(KeyNames.PRIMARY_ALIAS);
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
        // Record which kind of key is in use when no state has been stored yet
        if (i == 0) {
            if (FileUtils.fileExists(this.context, LibraryNames.PRIVATE_KEY_FILE)) {
                setState(1);
            } else if (hasPrimaryKey) {
                this.preferences.edit().putString(KeyNames.PREF_ACTIVE_ALIAS, KeyNames.PRIMARY_ALIAS).commit();
                setState(2);
            }
        }
    }

    public final String getStoredKey() {
        String activeAlias = this.preferences.getString(KeyNames.PREF_ACTIVE_ALIAS, "");
        String nextAlias = this.preferences.getString(KeyNames.PREF_NEXT_ALIAS, "");
        if (activeAlias == null || nextAlias == null) {
            int seed = l$1.endsWith();
            throw new IllegalStateException(l$1.endsWith(seed * 5 % seed != 0 ? StringCodec.decode(108, "") : "", 68));
        }
        if (activeAlias.isEmpty()) {
            activeAlias = KeyNames.PRIMARY_ALIAS;
            if (activeAlias.equals(nextAlias)) {
                activeAlias = KeyNames.SECONDARY_ALIAS;
            }
        }
        this.preferences.edit().putString(KeyNames.PREF_ACTIVE_ALIAS, activeAlias).commit();
        return activeAlias;
    }

    public final String resolveKey() {
        String activeAlias = this.preferences.getString(KeyNames.PREF_ACTIVE_ALIAS, "");
        String nextAlias = this.preferences.getString(KeyNames.PREF_NEXT_ALIAS, "");
        if (activeAlias == null || nextAlias == null) {
            int seed = l$1.endsWith();
            throw new IllegalStateException(l$1.endsWith(seed * 2 % seed != 0 ? l$1.endsWith("", 123) : "", -59));
        }
        if (nextAlias.isEmpty()) {
            if (activeAlias.isEmpty() || activeAlias.equals(KeyNames.PRIMARY_ALIAS)) {
                nextAlias = KeyNames.SECONDARY_ALIAS;
            } else if (activeAlias.equals(KeyNames.SECONDARY_ALIAS)) {
                nextAlias = KeyNames.PRIMARY_ALIAS;
            } else {
                int seed = l$1.endsWith();
                throw new IllegalStateException(l$1.endsWith(seed * 3 % seed != 0 ? m$1.toString(63, "") : "", 232) + activeAlias);
            }
        }
        this.preferences.edit().putString(KeyNames.PREF_NEXT_ALIAS, nextAlias).commit();
        return nextAlias;
    }

    public final String getSecret() {
        return this.preferences.getString(KeyNames.PREF_ACTIVE_ALIAS, "");
    }

    public final KeyHandler createCipherHelper() {
        return FileUtils.fileExists(this.context, LibraryNames.PRIVATE_KEY_FILE) ? new RsaKeyStore(this.context, this) : new EcKeyStore(this.context, this);
    }

    public final byte[] getPublicKeyBytes() {
        int i = this.preferences.getInt(KeyNames.PREF_STATE, 0);
        if (i == 1) {
            return KeyStoreHelper.load(this.context, LibraryNames.PUBLIC_MODULUS_FILE);
        }
        if (i != 2) {
            int seed = StringCodec.seed();
            throw new UnsupportedOperationException(StringCodec.decode(3, seed * 3 % seed == 0 ? "" : k$1.startsWith("", 101)));
        }
        Key key = (ECPublicKey) KeyStoreHelper.getPublicKey(this.preferences.getString(KeyNames.PREF_NEXT_ALIAS, ""));
        return key == null ? null : key.getEncoded();
    }

    public final void setState(int i) {
        this.preferences.edit().putInt(KeyNames.PREF_STATE, i).commit();
    }
}
