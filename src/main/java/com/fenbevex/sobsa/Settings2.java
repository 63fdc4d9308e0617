package com.fenbevex.sobsa;

public enum Settings2 {
    PRIMARY, SECONDARY
}
