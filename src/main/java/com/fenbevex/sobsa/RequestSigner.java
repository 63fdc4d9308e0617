package com.fenbevex.sobsa;

import android.content.Context;
import android.util.Base64;

import torremex.StringDecoderA;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class RequestSigner {
    // device id, identity, stored bytes, payload and a random nonce, followed by their MAC
    public static String sign(Context context, ByteArrayJoiner session, byte[] opname) throws IOException, InvalidKeyException,
            NoSuchAlgorithmException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int parseInt = Integer.parseInt("");
        byte[] macBytes = null;
        int mode;
        String text;
        byte[] retryBytes;
        byte[] identity;
        if (parseInt != 0) {
            mode = 15;
            text = "";
            retryBytes = null;
            byteArrayOutputStream = null;
            identity = null;
        } else {
            identity = session.keyMaterial.bytes;
            retryBytes = Prefs.getRetryBytes(context);
            text = "";
            mode = 8;
        }
        byte[] nonce;
        if (mode != 0) {
            byte[] deviceIdBytes = DeviceId.deviceIdBytes();
            SecureRandomHolder secureRandomHolder = SecureRandomHolder.INSTANCE;
            nonce = new byte[12];
            secureRandomHolder.random.nextBytes(nonce);
            byteArrayOutputStream.write(deviceIdBytes);
            text = "";
        } else {
            nonce = null;
        }
        if (Integer.parseInt(text) == 0) {
            byteArrayOutputStream.write(identity);
            byteArrayOutputStream.write(retryBytes);
            byteArrayOutputStream.write(opname);
        }
        byteArrayOutputStream.write(nonce);
        int seed = StringDecoder.nextSeed();
        Mac mac = Mac.getInstance(StringDecoder.decodeString(551, seed * 3 % seed == 0 ? "" : StringDecoderA.decode("", 100)));
        int seed2;
        SecretKeySpec keySpec = new SecretKeySpec(session.salt,
                StringDecoder.decodeString(3,
                (seed2 = StringDecoder.nextSeed()) * 5 % seed2 == 0 ? ""
                : StringDecoder.decodeString(43, "")));
        if (Integer.parseInt("") == 0) {
            mac.init(keySpec);
            macBytes = mac.doFinal(byteArrayOutputStream.toByteArray());
        }
        byteArrayOutputStream.write(macBytes);
        byte[] signed = byteArrayOutputStream.toByteArray();
        return new String(Base64.encode(signed, 2));
    }
}
