package com.fenbevex.sobsa;

public abstract class AbstractKeyBundle {
    public final byte[] salt;
    public final TokenInfo keyMaterial;
    public final byte[] iv;
    public final byte[] mac;

    public AbstractKeyBundle(byte[] raw, byte[] iv, byte[] salt, byte[] mac) {
        this.keyMaterial = new TokenInfo(raw);
        this.iv = iv;
        this.salt = salt;
        this.mac = mac;
    }
}
