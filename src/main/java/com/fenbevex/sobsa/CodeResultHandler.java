package com.fenbevex.sobsa;

import android.content.Context;

import torremex.StringDecoderA;
import torremex.StringDecoderB;

public final class CodeResultHandler extends BaseChallengeHandler {

    public CodeResultHandler(Context context, String data, ServiceManager pin) {
        super(context, data, pin);
    }

    @Override
    public final void verify(MessageListener message) throws MessageException, CryptoException {
        super.verify(message);
        String statusPart;
        String codePart;
        if (Integer.parseInt("") != 0) {
            codePart = null;
            statusPart = null;
        } else {
            statusPart = getPart(4);
            codePart = getPart(5);
        }

        String expectedCode = new String(this.listener.zeroKey);
        int counter = parseCounter(statusPart);

        if (expectedCode.equals(codePart)) {
            int seed = StringDecoderA.startsWith();
            if (statusPart.startsWith(StringDecoderA.startsWith(
                    seed * 5 % seed == 0 ? ""
                            : StringDecoderB.endsWith("", 93), 234))) {
                ((AuthCallbackHandler) message).notifyPinResult(false, counter);
            } else {
                int seed1 = StringDecoderA.startsWith();
                if (statusPart.startsWith(
                        StringDecoderA.startsWith(seed1 * 4
                                % seed1 != 0 ? StringDecoder.decodeString(114, "") : "", 228))) {
                    ((AuthCallbackHandler) message).notifyPinResult(true, counter);
                }
            }
        }
    }

    public static int parseCounter(String statusPart) {
        try {
            int seed = StringDecoder.randomInt();
            if (statusPart.startsWith(StringDecoder.decodeString(232, seed * 2 % seed != 0 ? StringDecoderB.endsWith("", 53) : ""))) {
                return Integer.parseInt(statusPart.substring(12));
            }

            int seed1 = StringDecoder.randomInt();
            if (statusPart.startsWith(StringDecoder.decodeString(3, seed1 * 5 % seed1 != 0 ? StringDecoderB.endsWith("", 19) : ""))) {
                return Integer.parseInt(statusPart.substring(13));
            }

        } catch (Exception ex) {
            ex.getMessage();
        }
        return 0;
    }
}
