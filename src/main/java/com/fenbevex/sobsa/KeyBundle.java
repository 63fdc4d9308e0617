package com.fenbevex.sobsa;

public final class KeyBundle extends KeyBundle2 {
    public KeyBundle(byte[] keyMaterial, byte[] salt, byte[] iv, byte[] mac) {
        super(keyMaterial, salt, iv, mac);
    }
}
