package com.fenbevex.sobsa;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import torremex.m$1;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class TokenFetchTask extends HandlerDispatcher implements Callable<Boolean> {
    public final Context context;
    public final String puk;
    public final ResultCallback callback;
    public final boolean reinitialize;

    public TokenFetchTask(Context context, String puk, boolean reinitialize,
                   ResultHandler listener, ResultCallback callback) {
        super(listener);
        this.context = context;
        this.puk = puk;
        this.callback = callback;
        this.reinitialize = reinitialize;
    }

    @Override
    public final Boolean call() {
        try {
            ParseTokenTask parseTokenTask = new ParseTokenTask(
                    context, handler);
            KeyBundle config = Executors.newSingleThreadExecutor()
                    .submit(parseTokenTask).get(1, TimeUnit.MINUTES);

            if (reinitialize) {
                try {
                    KeyStoreWriter keyStoreWriterTask = new KeyStoreWriter(config.mac, context, handler);
                    keyStoreWriterTask.call();

                } catch (Exception e) {
                    Log.getStackTraceString(e);
                    return false;
                }
            }

            KeyStoreManager jobHandler = new KeyStoreManager(context, config, puk);
            ByteArrayJoiner material = jobHandler.createKeyMaterial();
            byte[] plainKey = material.concat();
            byte[] cipherKey = AesCrypto.crypt(DeviceId.deviceFingerprintHex(), AesCrypto.SALT, plainKey, true);

            final FileOutputStream fos = context.openFileOutput(LibraryNames.CONFIG_FILE, Context.MODE_PRIVATE);
            fos.write(cipherKey);
            fos.flush();
            fos.close();

            if (handler != null) {
                Message message = new Message();
                message.obj = Payload.CONFIG_STORED;
                handler.sendMessage(message);
            }

            if (callback != null) {
                AuthCallbackHandler authenticationCallback = (AuthCallbackHandler) callback;
                int seed = StringDecoder.seed();
                StringDecoder.decode(268,
                        seed * 5 % seed == 0 ? ""
                        : m$1.toString(70, ""));
                authenticationCallback.config = material;
                authenticationCallback.startListening(context);
                dispatch(Payload.LISTENER_STARTED);
                return true;
            }

        } catch (Exception e) {
            Log.getStackTraceString(e);
        }

        dispatch(Payload.FAILED);

        return false;
    }
}
