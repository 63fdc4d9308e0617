package com.fenbevex.sobsa;

public final class ConfigFormatException extends Exception {

    public ConfigFormatException(ParseError error) {
        super(error.toString());
    }
}
