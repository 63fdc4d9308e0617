package com.fenbevex.sobsa;

public final class CryptoException extends Exception {
}
