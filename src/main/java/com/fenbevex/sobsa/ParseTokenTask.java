package com.fenbevex.sobsa;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Nullable;

import torremex.k$1;
import torremex.l$1;
import torremex.m$1;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public final class ParseTokenTask extends HandlerDispatcher implements Callable<KeyBundle> {
    public final Context context;

    public ParseTokenTask(Context context,  Handler handler) {
        super(handler);
        this.context = context;
    }

    @Nullable
    public final KeyBundle parseToken(String data) throws SobsaException {
        if (data == null) {
            throw new SobsaException();
        }
        byte[] sealedBlob = Base64.decode(data, Base64.NO_WRAP);
        try {
            SealedBlob blob = new SealedBlob(sealedBlob);
            KeyBundle result = new KeyBundle(blob.nonce, blob.key, blob.macKey, blob.iv);
            dispatch(Payload.TOKEN_PARSED);
            return result;
        } catch (GeneralSecurityException e) {
            Log.getStackTraceString(e);
            dispatch(Payload.FAILED);
            return null;
        }
    }

    @Override
    public final KeyBundle call() throws SobsaException {
        List<Server> keyIdOptions = new ArrayList<>(Arrays.asList(Server.values()));
        // Tries the key sources in random order until one of them yields a token.
        while (!keyIdOptions.isEmpty()) {
            int i = Math.abs(SecureRandomHolder.INSTANCE.random.nextInt()) % keyIdOptions.size();
            try {
                StringBuilder firstName = new StringBuilder();
                int seed = l$1.endsWith();
                String prefix;
                if (seed * 4 % seed == 0) {
                    prefix = "";
                } else {
                    prefix = m$1.toString(56, "");
                }
                if (Integer.parseInt("") == 0) {
                    prefix = l$1.endsWith(prefix, 42);
                }
                firstName.append(prefix).append(keyIdOptions.get(i).name());
                int seed1 = l$1.endsWith();
                firstName.append(l$1.endsWith(seed1 * 2 % seed1 == 0 ? ""
                        : l$1.endsWith("", 81), 252));
                int seed2 = l$1.endsWith();
                firstName.append(l$1.endsWith(seed2 * 5 % seed2 == 0
                        ? "" : StringDecoder.decode(106, ""), 100));
                String deviceFragment = DeviceIds.lookup(this.context, firstName.toString());
                if (deviceFragment != null) {
                    KeyBundle result = parseToken(deviceFragment);
                    if (result != null) return result;
                }
                StringBuilder secondName = new StringBuilder();
                int seed3 = l$1.endsWith();
                String infix = seed3 * 2 % seed3 == 0 ? ""
                        : m$1.toString(96, "");
                Server option;
                if (Integer.parseInt("") != 0) {
                    option = null;
                } else {
                    secondName.append(l$1.endsWith(infix, 118));
                    option = keyIdOptions.get(i);
                }
                secondName.append(option.name());
                int seed4 = l$1.endsWith();
                String suffix;
                if (seed4 * 5 % seed4 != 0) {
                    suffix = l$1.endsWith("", 32);
                } else {
                    suffix = "";
                }
                if (Integer.parseInt("") == 0) {
                    suffix = l$1.endsWith(suffix, 242);
                }
                secondName.append(suffix);
                int seed5 = l$1.endsWith();
                secondName.append(l$1.endsWith(seed5 * 4 % seed5 != 0
                        ? StringDecoder.decode(124, "")
                        : "", 186));
                deviceFragment = DeviceIds.lookup(this.context, secondName.toString());
                if (deviceFragment != null) {
                    KeyBundle result = parseToken(deviceFragment);
                    if (result != null) return result;
                }
            } catch (Exception ignored) {
                int seed = l$1.endsWith();
                l$1.endsWith(seed * 5 % seed != 0 ? k$1.startsWith("", 120)
                        : "", 180);
            }
            keyIdOptions.remove(i);
        }
        throw new SobsaException();
    }
}
