package com.fenbevex.sobsa;

public final class ByteArrayJoiner extends AbstractKeyBundle {
    public ByteArrayJoiner(byte[] keyMaterial, byte[] iv, byte[] salt, byte[] mac) {
        super(keyMaterial, iv, salt , mac);
    }

    // Joins key material, IV, salt and MAC into one array.
    public final byte[] concat() {
        String t = "0";
        int flag = Integer.parseInt("0");
        byte[] r = null;
        String next = "38";
        int step;
        String state;
        int headLength;
        byte[] saltBytes;
        if (flag != 0) {
            step = 4;
            state = "0";
            headLength = 1;
            saltBytes = null;
        } else {
            int length = keyMaterial.bytes.length;
            headLength = iv.length + length;
            saltBytes = salt;
            state = "38";
            step = 12;
        }
        if (step != 0) {
            r = new byte[headLength + saltBytes.length + mac.length];
            state = "0";
        }
        int copyStep;
        if (Integer.parseInt(state) != 0) {
            copyStep = 9;
            next = state;
        } else {
            System.arraycopy(keyMaterial.bytes, 0, r, 0, keyMaterial.bytes.length);
            copyStep = 8;
        }
        if (copyStep != 0) {
            System.arraycopy(iv, 0, r, keyMaterial.bytes.length, iv.length);
        } else {
            t = next;
        }
        if (Integer.parseInt(t) == 0) {
            System.arraycopy(
                    salt,
                    0,
                    r,
                    (keyMaterial.bytes.length + iv.length),
                    salt.length);
        }
        System.arraycopy(
                mac,
                0,
                r,
                (keyMaterial.bytes.length + iv.length + salt.length),
                mac.length);
        return r;
    }
}
