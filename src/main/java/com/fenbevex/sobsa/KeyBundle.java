/*
 * Final KeyBundle that passes its four byte arrays to AbstractKeyBundle.
 */
package com.fenbevex.sobsa;

public final class KeyBundle extends AbstractKeyBundle {
    public KeyBundle(byte[] keyMaterial, byte[] iv, byte[] salt, byte[] mac) {
        super(keyMaterial, iv, salt, mac);
    }
}
