package com.fenbevex.sobsa;

public interface Message2 {
}
