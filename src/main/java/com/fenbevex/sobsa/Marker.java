package com.fenbevex.sobsa;

public interface Marker {}
