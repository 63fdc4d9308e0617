package com.fenbevex.sobsa.core.states;

public enum SignatureKeyType {
    NOT_ENROLLED, RSA_2048, ECC_PRIME256V1, KEY_ERROR
}
