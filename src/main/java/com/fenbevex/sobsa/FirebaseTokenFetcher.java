package com.fenbevex.sobsa;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.messaging.FirebaseMessaging;

import torremex.StringDecoderA;
import torremex.StringDecoderB;
import torremex.StringDecoderC;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public final class FirebaseTokenFetcher implements Callable {
    public final Context context;
    public final ByteArrayJoiner settings;

    public FirebaseTokenFetcher(Context context, ByteArrayJoiner settings) {
        this.context = context;
        this.settings = settings;
    }

    @Override
    public final Object call() {
        FirebaseApp firebaseApp = this.getFirebaseApp();
        int seed = StringDecoderC.toString_2();
        StringDecoderC.toString(4, seed * 3 % seed == 0 ? "" : StringDecoder.decodeString(102, ""));

        this.registerToken(firebaseApp);
        return null;
    }

    public final FirebaseApp getFirebaseApp() {
        try {
            return FirebaseApp.getInstance(KeyNames.FIREBASE_APP_NAME);
        } catch (IllegalStateException e) {
            FirebaseOptions.Builder builder = new FirebaseOptions.Builder();
            FirebaseOptions firebaseOptions = (Integer.parseInt("") == 0
                    ? builder.setApplicationId(KeyNames.FIREBASE_APP_ID)
                            .setGcmSenderId(KeyNames.FIREBASE_SENDER_ID)
                            .setApiKey(KeyNames.FIREBASE_API_KEY)
                            .setProjectId(KeyNames.FIREBASE_PROJECT_ID)
                    : builder)
                    .build();
            int seed = StringDecoderB.endsWith();
            StringDecoderB.endsWith(seed * 5 % seed != 0 ? StringDecoderB.endsWith("", 74) : "", 130);
            return FirebaseApp.initializeApp(context, firebaseOptions, KeyNames.FIREBASE_APP_NAME);
        }
    }

    public final void registerToken(FirebaseApp firebaseApp) {
        int formatSeed = StringDecoderC.toString_2();
        String.format(StringDecoderC.toString(212,
                formatSeed * 5 % formatSeed != 0 ? StringDecoderA.startsWith("", 64) : ""), KeyNames.FIREBASE_SENDER_ID);

        Task<String> tokenTask = firebaseApp.get(FirebaseMessaging.class).getToken();
        try {
            String token = Tasks.await(tokenTask);
            int tokenSeed = StringDecoderC.toString_2();
            StringDecoderC.toString(11, tokenSeed * 5 % tokenSeed != 0 ? StringDecoder.decodeString(70, "") : "");

            ReportUploader.sendReport(context, settings, token.getBytes(StandardCharsets.UTF_8));
        } catch (ExecutionException | InterruptedException e) {
            int i;
            int j;
            int k;
            if (Integer.parseInt("") != 0) {
                i = 0;
                j = 1;
                k = 0;
            } else {
                i = 42;
                k = 58;
                j = 100;
            }
            int errorCode = i + j + k;
            int errorSeed = StringDecoderC.toString_2();
            StringDecoderC.toString(errorCode, errorSeed * 2 % errorSeed == 0 ? "" : StringDecoderC.toString(105, ""));
            e.getMessage();
        }
    }
}
