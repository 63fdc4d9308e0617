package com.fenbevex.sobsa;

public interface StepAction {
    void verify(Message2 parent) throws MessageException, CryptoException;
}
