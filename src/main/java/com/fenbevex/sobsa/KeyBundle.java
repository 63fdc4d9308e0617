package com.fenbevex.sobsa;

public final class KeyBundle extends AbstractKeyBundle {
    public KeyBundle(byte[] keyMaterial, byte[] salt, byte[] iv, byte[] mac) {
        super(keyMaterial, salt, iv, mac);
    }
}
