package com.fenbevex.sobsa;

public interface StepAction {
    void verify(MessageListener parent) throws MessageException, CryptoException;
}
