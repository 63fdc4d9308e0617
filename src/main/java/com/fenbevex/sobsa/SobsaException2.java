package com.fenbevex.sobsa;

public final class SobsaException2 extends Exception {}
