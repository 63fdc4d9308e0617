package com.fenbevex.sobsa;

public final class SobsaException extends Exception {
}
