/*
 * Loads stored key material through KeyStoreManager as a Callable. When material is found, it
 * dispatches Payload.READY through the inherited HandlerDispatcher before returning it. IO,
 * key-material and general security failures all return null instead, so a null result means
 * nothing usable was loaded.
 */
package com.fenbevex.sobsa;

import android.content.Context;
import android.util.Log;

import torremex.StringDecoderA;
import torremex.StringDecoderB;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.Callable;

public final class TokenLoader extends HandlerDispatcher implements Callable<ByteArrayJoiner> {
    public final Context context;

    public TokenLoader(Context context) {
        super(null);
        this.context = context;
    }

    @Override
    public final ByteArrayJoiner call() {
        Exception error;
        String str;
        int i;
        try {
            // Keeps the GeneralSecurityException handler valid for undeclared throws.
            if (false) {
                throw (GeneralSecurityException) null;
            }
            ByteArrayJoiner loadKeyMaterial = KeyStoreManager.loadKeyMaterial(this.context);
            // READY is dispatched only for non-null material, so listeners hear nothing when
            // nothing was stored.
            if (loadKeyMaterial != null) {
                dispatch(Payload.READY);
            }
            return loadKeyMaterial;
        } catch (IOException e) {
            error = e;
            int random = StringDecoderB.endsWith();
            str = (random * 4) % random == 0 ? "" : StringDecoderA.startsWith("", 120);
            i = 132;
        } catch (KeyMaterialException e2) {
            error = e2;
            int random2 = StringDecoderB.endsWith();
            str = (random2 * 4) % random2 != 0 ? StringDecoderB.endsWith("", 57) : "";
            i = 234;
        } catch (GeneralSecurityException e3) {
            Log.getStackTraceString(e3);
            return null;
        }
        StringDecoderB.endsWith(str, i);
        Log.getStackTraceString(error);
        // The IO and key-material failures share this tail and return null, the same as the
        // security failure above.
        return null;
    }
}
