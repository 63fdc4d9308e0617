package com.fenbevex.sobsa;

// The kinds of key request the server sends: the key in use, or a new key.
public enum ResultHandler2 {
    PRIMARY, SECONDARY, TERTIARY;

    public static ResultHandler2 fromValue(String value) {
        for (ResultHandler2 type : values()) {
            if (type.name().equals(value)) {
                return type;
            }
        }
        return null;
    }
}
