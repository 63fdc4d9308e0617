package com.fenbevex.sobsa;

public final class TokenInfo {
    public final byte[] bytes;

    public TokenInfo(byte[] bytes) {
        this.bytes = bytes;
    }
}
