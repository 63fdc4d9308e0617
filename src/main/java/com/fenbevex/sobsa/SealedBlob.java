/*
 * Parses a 136-byte record and checks it by recomputing a digest over its first 104 bytes and
 * comparing that with the stored one. A mismatch throws SobsaException, so an instance exists only
 * for a record whose digest matched.
 */
package com.fenbevex.sobsa;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public final class SealedBlob {
    public final byte[] nonce = new byte[8];
    public final byte[] key = new byte[32];
    public final byte[] macKey = new byte[32];
    public final byte[] iv = new byte[32];

    // Layout: 8-byte nonce, three 32-byte fields, then a 32-byte digest over the first 104 bytes.
    public SealedBlob(byte[] raw) throws SobsaException, NoSuchAlgorithmException {
        byte[] storedDigest = new byte[32];
        System.arraycopy(raw, 0, this.nonce, 0, this.nonce.length);
        System.arraycopy(raw, this.nonce.length, this.key, 0, this.key.length);
        System.arraycopy(raw, this.nonce.length + this.key.length, this.macKey, 0, this.macKey.length);
        System.arraycopy(raw, this.nonce.length + this.key.length + this.macKey.length, this.iv, 0, this.iv.length);
        // The digest starts at 8 + 32 + 32 + 32 = 104 and ends at 135, so raw must hold at least
        // 136 bytes or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(raw, this.nonce.length + this.key.length + this.macKey.length + this.iv.length, storedDigest, 0, storedDigest.length);
        byte[] payload = Arrays.copyOfRange(raw, 0, this.nonce.length + this.key.length + this.macKey.length + this.iv.length);
        MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(-66, ""));
        byte[] digest = messageDigest.digest(payload);
        // Arrays.equals also compares lengths, so the check passes only if the named algorithm
        // yields exactly 32 bytes.
        if (!Arrays.equals(digest, storedDigest)) {
            throw new SobsaException();
        }
    }
}
