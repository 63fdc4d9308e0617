package com.fenbevex.sobsa;

public class BuildConfig$Exception extends RuntimeException {
}
