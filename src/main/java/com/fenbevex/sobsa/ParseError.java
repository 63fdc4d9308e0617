package com.fenbevex.sobsa;

public enum ParseError {
    EMPTY_INPUT, UNEXPECTED_BLANK_LINE, LINE_TOO_SHORT, BAD_TERMINATOR
}
