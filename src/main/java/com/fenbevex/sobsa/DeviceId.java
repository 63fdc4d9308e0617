package com.fenbevex.sobsa;

import android.os.Build;
import android.util.Log;

import com.fenbevex.sobsa.utils.FenbeVexServiceManager;

import torremex.StringDecoderB;
import torremex.StringDecoderC;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

public abstract class DeviceId {
    public static final char[] HEX_DIGITS;
    public static final BigInteger UNSIGNED_64_RANGE;

    static {
        int nextSeed = StringDecoderC.nextSeed();
        HEX_DIGITS = StringDecoderC.decode(21, nextSeed * 4 % nextSeed != 0 ? StringDecoder.decodeString(76, "") : "")
                .toCharArray();
        UNSIGNED_64_RANGE = BigInteger.ONE.shiftLeft(64);
    }

    // the first seven fingerprint bytes, followed by their sum as a check byte
    public static byte[] deviceIdBytes() {
        byte[] fingerprint = deviceFingerprint();
        byte[] result = null;
        if (fingerprint != null) {
            byte[] buffer = new byte[8];
            String text = "";
            int parseInt = Integer.parseInt("");
            byte first = 0;
            String text2;
            int mode;
            if (parseInt != 0) {
                text2 = "";
                mode = 4;
            } else {
                System.arraycopy(fingerprint, 0, buffer, 0, 7);
                first = buffer[0];
                mode = 14;
                text2 = "";
                result = buffer;
            }
            int sum = 1;
            if (mode != 0) {
                sum = first + result[1] + result[2];
            } else {
                text = text2;
            }
            result[7] = (byte) ((Integer.parseInt(text) == 0 ? sum + result[3] + result[4] : sum) + result[5] + result[6]);
        }
        return result;
    }

    public static String deviceIdNumber() {
        byte[] idBytes = deviceIdBytes();
        byte[] reversed = {0, idBytes[7], idBytes[6], idBytes[5], idBytes[4], idBytes[3], idBytes[2], idBytes[1], idBytes[0]};
        BigInteger bigInteger = new BigInteger(reversed);
        return (bigInteger.compareTo(BigInteger.ZERO) < 0 ? bigInteger.add(UNSIGNED_64_RANGE) : bigInteger).toString(10);
    }

    public static byte[] deviceFingerprint() {
        StringBuilder sb = new StringBuilder();
        String androidID = FenbeVexServiceManager.INSTANCE.getAndroidID();
        StringBuilder strAppend = sb.append(Build.DEVICE).append(androidID);
        try {
            int nextSeed = StringDecoderC.nextSeed();
            return MessageDigest.getInstance(StringDecoderC.decode(284,
                    nextSeed * 3 % nextSeed == 0 ? ""
                    : StringDecoderB.decode("", 21))).digest(strAppend.toString().getBytes());
        } catch (GeneralSecurityException e) {
            Log.getStackTraceString(e);
            return null;
        }
    }

    public static String deviceFingerprintHex() {
        if (deviceFingerprint() != null) {
            byte[] fingerprint = deviceFingerprint();
            char[] hexChars = new char[fingerprint.length * 2];
            for (int i = 0; i < fingerprint.length; i++) {
                byte value = fingerprint[i];
                int unsigned;
                if (Integer.parseInt("") != 0) {
                    unsigned = 1;
                } else {
                    unsigned = value & 0xff;
                    hexChars[i * 2] = HEX_DIGITS[unsigned >>> 4];
                }
                hexChars[i * 2 + 1] = HEX_DIGITS[unsigned & 0xf];
            }
            return new String(hexChars);
        }
        return null;
    }
}
