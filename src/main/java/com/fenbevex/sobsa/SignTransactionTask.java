/*
 * Builds a colon-separated signature string and hands it to the listener's verifier. call first
 * makes sure session has keys, imports a key pair into storage when storage is not ready or
 * forceSync is set, then runs buildSignature. buildSignature joins storage's exported public key
 * with session's public modulus, computes a MAC over that with keyHolder.mac, and formats the
 * fields. A failure sends a status message over LocalBroadcastManager and returns false; success
 * returns true.
 */
package com.fenbevex.sobsa;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import torremex.StringDecoderA;
import torremex.StringDecoderC;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.concurrent.Callable;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class SignTransactionTask implements Callable {

    public final RsaKeyManager session;
    public final KeyHandler storage;
    public final ServiceManager listener;
    public final String transactionData;
    public final ByteArrayJoiner keyHolder;
    public final Context appContext;
    public final boolean forceSync;

    public SignTransactionTask(RsaKeyManager session, KeyHandler storage, ServiceManager listener,
                        String transactionData, ByteArrayJoiner keyHolder, Context appContext, boolean forceSync) {
        this.session = session;
        this.storage = storage;
        this.listener = listener;
        this.transactionData = transactionData;
        this.keyHolder = keyHolder;
        this.appContext = appContext;
        this.forceSync = forceSync;
    }

    @Override
    public final Object call() {
        try {
            // Keeps the InvalidKeySpecException and InterruptedException handlers valid for undeclared throws.
            if (false) {
                throw (InvalidKeySpecException) null;
            }
            if (false) {
                throw (InterruptedException) null;
            }
            if (!this.session.hasKeys()) {
                this.session.createKeys();
            }
            if (!this.storage.isReady() || this.forceSync) {
                // The import input is the encoded keyHolder iv followed directly by
                // transactionData, turned into bytes with the platform default charset.
                this.storage.importKeyPair(new StringBuilder().append(KeyedCallable.encode(this.keyHolder.iv)).append("").append(transactionData).toString().getBytes());
            }
            String signature = buildSignature();
            StringDecoderA.startsWith("", 160);
            StringDecoderA.startsWith("", 165);
            this.listener.verifier.broadcast(signature);
            return true;
        } catch (IOException e) {
            broadcastStatus(StringDecoderA.startsWith("" + "", 1125));
        } catch (InvalidKeySpecException | NoSuchAlgorithmException | InvalidKeyException e) {
            broadcastStatus(StringDecoderA.startsWith("" + "", -23));
        } catch (InterruptedException e) {
            broadcastStatus(StringDecoderA.startsWith("" + "", 1525));
        } catch (Exception e) {
            broadcastStatus(StringDecoderA.startsWith("" + "", 222));
        }
        return false;
    }

    public final void broadcastStatus(String message) {
        // LocalBroadcastManager delivers only to receivers registered in this process for
        // STATUS_ACTION, and the message is under STATUS_EXTRA.
        LocalBroadcastManager.getInstance(this.appContext).sendBroadcast(new Intent(LibraryNames.STATUS_ACTION).putExtra(LibraryNames.STATUS_EXTRA, message));
    }

    public final String buildSignature() throws IOException, InvalidKeyException, NoSuchAlgorithmException {
        String signatureVersion = "";
        ByteArrayOutputStream signatureData = new ByteArrayOutputStream();
        byte[] encodedEcPublicKey = this.storage.exportPublicKey();
        byte[] publicModulus = this.session.getPublicModulus();
        // transactionDigest holds the plain concatenation, exported key bytes first and modulus
        // second; both the MAC and the Base64 field cover it in this order.
        signatureData.write(encodedEcPublicKey);
        signatureData.write(publicModulus);
        byte[] transactionDigest = signatureData.toByteArray();
        signatureData.close();
        // ClearStorageTask sets this value to 0 through Prefs.setRetryCount, so after a wipe the
        // counter field reflects that reset.
        int transactionCounter = Prefs.getRetryCount(this.appContext);
        String clientId = DeviceId.deviceIdNumber();
        // Both algorithm names are computed at run time; a name Mac or SecretKeySpec rejects
        // raises NoSuchAlgorithmException or InvalidKeyException, which call turns into a status
        // broadcast.
        SecretKeySpec secretKey = new SecretKeySpec(this.keyHolder.mac, StringDecoderC.toString(39, ""));
        Mac mac = Mac.getInstance(StringDecoderC.toString(3, ""));
        mac.init(secretKey);
        byte[] transactionHash = mac.doFinal(transactionDigest);
        StringBuilder signatureBuilder = new StringBuilder();
        // Field order is 1, counter, clientId, encoded iv, transactionData, Base64 of the key
        // bytes, Base64 of the MAC; with counter 3 this gives 1:3:id:iv:data:keys:mac.
        signatureBuilder.append(String.valueOf(1));
        signatureBuilder.append(':').append(transactionCounter).append(':').append(clientId);
        signatureBuilder.append(':').append(KeyedCallable.encode(this.keyHolder.iv)).append(':');
        signatureBuilder.append(this.transactionData).append(':').append(new String(Base64.encode(transactionDigest, Base64.NO_WRAP)))
                .append(':').append(new String(Base64.encode(transactionHash, Base64.NO_WRAP)));
        // When storage.isValid(), the algorithm name is appended straight after the MAC field with
        // no colon between them.
        return storage.isValid() ? signatureBuilder.append(signatureVersion).append(this.storage.getAlgorithm()).toString() : signatureBuilder.toString();
    }
}
