package com.fenbevex.sobsa;

import javax.crypto.Cipher;

public interface CipherHandler {
    void reset();

    void setCipher(Cipher cipher);

    void release();
}
