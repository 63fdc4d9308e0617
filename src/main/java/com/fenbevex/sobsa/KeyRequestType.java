package com.fenbevex.sobsa;

// The kinds of key request the server sends: the key in use, or a new key.
public enum KeyRequestType {
    PRIMARY, SECONDARY, TERTIARY;

    public static KeyRequestType fromValue(String value) {
        for (KeyRequestType type : values()) {
            if (type.name().equals(value)) {
                return type;
            }
        }
        return null;
    }
}
