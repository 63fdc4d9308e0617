package com.fenbevex.sobsa;

public enum ConfigHolder {
    DEFAULT, PRIMARY, SECONDARY, ERROR
}
