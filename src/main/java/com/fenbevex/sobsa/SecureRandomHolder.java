package com.fenbevex.sobsa;

import java.security.SecureRandom;

// One random source for the library's keys, nonces and PUKs.
public final class SecureRandomHolder {
    public static final SecureRandomHolder INSTANCE = new SecureRandomHolder();

    public final SecureRandom random = new SecureRandom();
}
