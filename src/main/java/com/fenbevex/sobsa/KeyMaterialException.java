package com.fenbevex.sobsa;

public final class KeyMaterialException extends Exception {}
