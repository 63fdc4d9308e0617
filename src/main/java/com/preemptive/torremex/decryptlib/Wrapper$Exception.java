package com.preemptive.torremex.decryptlib;

public class Wrapper$Exception extends RuntimeException {
}
