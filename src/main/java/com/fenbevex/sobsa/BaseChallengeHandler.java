package com.fenbevex.sobsa;

import android.content.Context;

import torremex.StringDecoderA;

import java.security.GeneralSecurityException;
import java.util.Arrays;

public abstract class BaseChallengeHandler implements StepAction {

    public final String message;
    public final Context context;
    public final String[] parts;
    public final ServiceManager listener;

    public BaseChallengeHandler(Context context, String message, ServiceManager listener) {
        this.context = context;
        this.parts = message.split("");
        this.message = message;
        this.listener = listener;
    }

    public final boolean verifyPart(int idx) {
        String expected = parts[idx];
        byte[] bytes = message.getBytes();
        String message = new String(Arrays.copyOfRange(bytes, 0, bytes.length - expected.length() - 1));
        boolean correct = false;
        try {
            correct = AesCrypto.verifySignature(message, expected);
        } catch (GeneralSecurityException ignored) {
        }
        if (!correct) {
            int seed = StringDecoder.randomInt();
            StringDecoder.decodeString(308, seed * 5 % seed == 0 ? "" : StringDecoderA.startsWith("", 80));
            return false;
        }
        return true;
    }

    public final String getPart(int idx) {
        if (idx < parts.length) {
            return parts[idx];
        }
        return null;
    }

    @Override
    public void verify(MessageListener parent) throws MessageException, CryptoException {
        int currentId = Integer.parseInt(parts[1]);

        // The first accepted id is stored; later messages must carry the same one.
        if (Prefs.getRetryCount(context) != 0) {
            if (Prefs.getRetryCount(context) != currentId) {
                throw new CryptoException();
            }
        } else if (currentId < 100 || KeyNames.ALLOWED_IDS.contains(currentId)) {
            Prefs.setRetryCount(context, currentId);
        } else {
            throw new CryptoException();
        }

        if (!verifyPart(parts.length - 1)) {
            throw new MessageException();
        }

        if (4 > parts.length) {
            return;
        }

        byte[] zero = parts[3].getBytes();
        if (zero.length > 0) {
            listener.zeroKey = zero;
        }
    }
}
