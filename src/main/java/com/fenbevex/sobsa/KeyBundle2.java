package com.fenbevex.sobsa;

public abstract class KeyBundle2 {
    public final byte[] salt;
    public final TokenInfo keyMaterial;
    public final byte[] iv;
    public final byte[] mac;

    public KeyBundle2(byte[] raw, byte[] iv, byte[] salt, byte[] mac) {
        this.keyMaterial = new TokenInfo(raw);
        this.iv = iv;
        this.salt = salt;
        this.mac = mac;
    }
}
