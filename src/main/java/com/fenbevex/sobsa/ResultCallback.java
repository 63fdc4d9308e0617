package com.fenbevex.sobsa;

public interface ResultCallback {

}
