package com.fenbevex.sobsa;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import torremex.StringDecoderA;
import torremex.StringDecoderB;
import torremex.StringDecoderC;

public abstract class MessageDispatcher {
    public static void dispatch(String str, MessageListener handler, ServiceManager listener, Context context) {
        int seed = StringDecoderC.seed();
        StringDecoderC.toString(190, seed * 2 % seed == 0 ? "" : StringDecoderB.endsWith("", 84));
        // messages start with a numeric type followed by ':'
        int indexOf = str.indexOf(58);
        if (indexOf != -1) {
            StepAction action;
            switch (Integer.parseInt(str.substring(0, indexOf))) {
                case 1:
                    action = new FlagCommand(context, str, listener);
                    break;
                case 2:
                    action = new MessageCommand(context, str, listener);
                    break;
                case 3:
                    action = new CodeVerifier(context, str, listener);
                    break;
                case 4:
                    action = new CodeResultHandler(context, str, listener);
                    break;
                case 5:
                    action = new SecretHandler(context, str, listener);
                    break;
                case 6:
                    action = new DecodeCommand(context, str, listener);
                    break;
                case 7:
                    action = new DataCommand(context, str, listener);
                    break;
                default: {
                    int seed1 = StringDecoderC.seed();
                    StringDecoderC.toString(45, seed1 * 2 % seed1 == 0 ? "" : StringDecoderC.toString(34, ""));
                    String requestId = str.split("")[3];
                    AuthCallbackHandler callbackHandler = (AuthCallbackHandler) handler;
                    callbackHandler.getClass();
                    callbackHandler.startRequest(requestId, LibraryNames.DEFAULT_REQUEST);
                    action = null;
                    break;
                }
            }
            if (action != null) {
                int key;
                String text;
                try {
                    action.verify(handler);
                    return;
                } catch (CryptoException unused) {
                    LocalBroadcastManager instance = LocalBroadcastManager.getInstance(context);
                    int value;
                    if (Integer.parseInt("") != 0) {
                        value = 256;
                    } else {
                        instance.sendBroadcast(new Intent(LibraryNames.ACTION_CRYPTO_ERROR));
                        value = 453;
                    }
                    key = value / 82;
                    int seed1 = StringDecoderC.seed();
                    text = seed1 * 3 % seed1 != 0 ? StringDecoderA.startsWith("", 69) : "";
                } catch (MessageException unused2) {
                    int seed1 = StringDecoderC.seed();
                    int remainder = seed1 * 2 % seed1;
                    key = -30;
                    text = remainder != 0 ? StringDecoderB.endsWith("", 8) : "";
                }
                StringDecoderC.toString(key, text);
            }
        }
    }

}
