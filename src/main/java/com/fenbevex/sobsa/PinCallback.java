package com.fenbevex.sobsa;

// A screen that waits for the server's answer to a PIN change.
public interface PinCallback {}
