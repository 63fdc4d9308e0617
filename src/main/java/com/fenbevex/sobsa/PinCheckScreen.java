package com.fenbevex.sobsa;

// A screen that waits for the server's answer to a PIN check (the enrollment's PIN step).
public interface PinCheckScreen {}
