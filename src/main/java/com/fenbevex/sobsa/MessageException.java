package com.fenbevex.sobsa;

public final class MessageException extends Exception {
}
