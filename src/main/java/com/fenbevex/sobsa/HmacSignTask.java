/*
 * Produces one signed, colon-separated message and hands it to core.verifier.broadcast.
 * buildAndSend encrypts the tag with helper and salt, takes an HMAC key either from AesCrypto over
 * alias and settings.mac or, when useKeyStore is set, from a key file decrypted with the supplied
 * cipher, signs the encrypted tag and appends request, device, settings, tag, encrypted tag,
 * signature and timestamp fields. On the key-file path it also moves legacy key material to the
 * current alias and file, or deletes both when no valid pair exists. call turns any exception into
 * FALSE.
 */
package com.fenbevex.sobsa;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import torremex.StringDecoderA;
import torremex.StringDecoderB;
import torremex.StringDecoderC;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.Callable;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class HmacSignTask implements Callable {
    public final String alias;
    /**
     * Used only when useKeyStore is set: it must already be initialised to decrypt the stored key
     * file, and a null cipher makes buildAndSend return FALSE.
     */
    public final Cipher cipher;
    public final Context context;
    public final KeyHandler helper;
    /**
     * Chooses the key source: false derives the key through AesCrypto, true reads and decrypts the
     * stored key file.
     */
    public final boolean useKeyStore;
    public final ServiceManager core;
    public final int requestId;
    public final byte[] salt;
    /**
     * Supplies mac for the AesCrypto key and concat() for the fourth message field.
     */
    public final ByteArrayJoiner settings;
    public final String tag;

    public HmacSignTask(KeyHandler helper, Context context, ServiceManager core,
            String tag, ByteArrayJoiner settings, String alias,
            boolean useKeyStore, Cipher cipher, byte[] salt, int requestId) {
        this.helper = helper;
        this.core = core;
        this.tag = tag;
        this.settings = settings;
        this.alias = alias;
        this.useKeyStore = useKeyStore;
        this.cipher = cipher;
        this.salt = salt;
        this.context = context;
        this.requestId = requestId;
    }

    public final Boolean buildAndSend()
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        int retryCount = Prefs.getRetryCount(this.context);
        String deviceId = DeviceId.deviceIdNumber();
        // The encrypted tag serves twice: it is the HMAC input and, Base64-encoded, a message
        // field, so a receiver can check the signature against that field.
        byte[] encryptedTag = this.helper.encrypt(this.salt, this.tag);
        boolean useKeyStore = this.useKeyStore;
        int encodeStep = 6;
        String tagGuard = "";
        String encoded = null;
        byte[] keyBytes;
        if (!useKeyStore) {
            keyBytes = AesCrypto.crypt(this.alias, this.settings.mac, false);
        } else {
            if (this.cipher != null) {
                Context context = this.context;
                int keyLength;
                byte[] decryptedKey;
                if (Integer.parseInt("") != 0) {
                    keyLength = 0;
                    decryptedKey = null;
                } else {
                    // Prefer the current key file, fall back to the legacy one
                    String keyFile = LibraryNames.KEY_FILE;
                    if (!FileUtils.fileExists(context, keyFile)) {
                        keyFile = LibraryNames.LEGACY_KEY_FILE;
                        if (!FileUtils.fileExists(context, keyFile)) {
                            keyFile = null;
                        }
                    }
                    // keyFile is null when neither file exists, and storedKey then stays null.
                    byte[] storedKey;
                    if (FileUtils.fileExists(context, keyFile)) {
                        FileInputStream stream = context.openFileInput(keyFile);
                        // The file is read as one fixed 256-byte block and the whole block is
                        // decrypted, whatever count read returns.
                        storedKey = new byte[256];
                        stream.read(storedKey);
                        stream.close();
                    } else {
                        storedKey = null;
                    }
                    decryptedKey = this.cipher.doFinal(storedKey);
                    keyLength = 32;
                }
                // Only the first 32 bytes of the decrypted block become the HMAC key; a decrypted
                // result shorter than 32 bytes makes arraycopy throw, which call reports as FALSE.
                keyBytes = new byte[keyLength];
                System.arraycopy(decryptedKey, 0, keyBytes, 0, 32);
                Context keyContext = this.context;
                KeyStore keyStore = KeyStoreHelper.keyStore;
                System.currentTimeMillis();
                // break keyCheck skips everything below when the current alias and file already
                // exist, while break migration and the cleanup path both fall through to the
                // trailing statements. keyBytes is already set, so this run signs with the key
                // just decrypted whatever happens here; the changes only affect later runs.
                keyCheck: {
                    migration: {
                        try {
                            String keyAlias = LibraryNames.KEY_ALIAS;
                            if (KeyStoreHelper.hasKey(keyAlias) && FileUtils.fileExists(keyContext, LibraryNames.KEY_FILE)) {
                                break keyCheck;
                            }
                            String legacyAlias = LibraryNames.LEGACY_KEY_ALIAS;
                            // Migration needs both the legacy alias and the legacy file; if either
                            // is missing control drops to the cleanup below.
                            if (KeyStoreHelper.hasKey(legacyAlias)) {
                                String legacyFile = LibraryNames.LEGACY_KEY_FILE;
                                if (FileUtils.fileExists(keyContext, legacyFile)) {
                                    // Wrap the key under the current alias, then drop the legacy file and alias
                                    KeyStoreHelper.createKey(keyAlias);
                                    int modeSeed = StringDecoderB.endsWith();
                                    Cipher keyCipher = Cipher.getInstance(StringDecoderB.endsWith(modeSeed * 2 % modeSeed != 0
                                            ? StringDecoderA.startsWith("", 6) : "", 182));
                                    // Mode 1 is Cipher.ENCRYPT_MODE, under the key of the newly
                                    // created current alias.
                                    keyCipher.init(1, KeyStoreHelper.getKey(keyAlias));
                                    byte[] wrappedKey;
                                    if (Integer.parseInt("") != 0) {
                                        wrappedKey = null;
                                    } else {
                                        // keyBytes goes in through update and 16 fresh random
                                        // bytes through doFinal; only the array returned by
                                        // doFinal is written to the file.
                                        keyCipher.update(keyBytes);
                                        SecureRandom random = new SecureRandom();
                                        byte[] padding = new byte[16];
                                        random.nextBytes(padding);
                                        wrappedKey = keyCipher.doFinal(padding);
                                    }
                                    // Mode 0 is Context.MODE_PRIVATE, so an existing current key
                                    // file is replaced. The legacy file and alias are removed only
                                    // after this write finishes; an exception earlier leaves them
                                    // in place, and the next run tries the migration again.
                                    FileOutputStream out = keyContext.openFileOutput(LibraryNames.KEY_FILE, 0);
                                    out.write(wrappedKey);
                                    out.flush();
                                    out.close();
                                    keyContext.deleteFile(legacyFile);
                                    KeyStoreHelper.deleteKey(legacyAlias);
                                    break migration;
                                }
                            }
                            // Neither key is usable: remove both aliases and both files
                            try {
                                KeyStoreHelper.deleteKey(keyAlias);
                            } catch (Exception e) {
                                Log.getStackTraceString(e);
                            }
                            try {
                                KeyStoreHelper.deleteKey(LibraryNames.LEGACY_KEY_ALIAS);
                            } catch (Exception e) {
                                Log.getStackTraceString(e);
                            }
                            keyContext.deleteFile(LibraryNames.KEY_FILE);
                            keyContext.deleteFile(LibraryNames.LEGACY_KEY_FILE);
                        } catch (Exception e) {
                            // A failure anywhere in the key handling is only logged, so signing
                            // continues with the key already in keyBytes.
                            Log.getStackTraceString(e);
                        }
                    }
                    int logSeed = StringDecoderC.nextInt();
                    StringDecoderC.toString(144,
                            logSeed * 3 % logSeed != 0
                            ? StringDecoderB.endsWith("", 122)
                            : "");
                    System.currentTimeMillis();
                }
            } else {
                keyBytes = null;
            }
            // Only the keystore path reaches this check, and keyBytes is null there only when
            // cipher was null.
            if (keyBytes == null) {
                return Boolean.FALSE;
            }
        }
        int specSeed;
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes,
                StringDecoderA.startsWith((specSeed = StringDecoderA.startsWith()) * 3 % specSeed != 0 ? StringDecoderC.toString(6, "")
                : "", 358));
        int macSeed = StringDecoderA.startsWith();
        String macText = macSeed * 5 % macSeed != 0 ? StringDecoder.decode(18, "") : "";
        int macGuard = Integer.parseInt("");
        int macStep = 4;
        String emptyText = "";
        String stateText;
        int macKey;
        if (macGuard != 0) {
            stateText = "";
            macStep = 12;
            macKey = 4;
        } else {
            macKey = 86;
            stateText = "";
        }
        byte[] signature;
        if (macStep != 0) {
            // The signature covers only the encrypted tag, not the other message fields.
            Mac mac = Mac.getInstance(StringDecoderA.startsWith(macText, macKey));
            mac.init(secretKeySpec);
            signature = mac.doFinal(encryptedTag);
            stateText = "";
        } else {
            signature = null;
        }
        int timeGuard = Integer.parseInt(stateText);
        int appendStep = 15;
        int builderStep;
        String timestamp;
        if (timeGuard != 0) {
            builderStep = 13;
            signature = null;
            timestamp = null;
        } else {
            // The current time in milliseconds, as decimal text, is stored in core.lastTimestamp
            // and becomes the last message field.
            timestamp = Long.toString(System.currentTimeMillis());
            this.core.lastTimestamp = timestamp;
            stateText = "";
            builderStep = 15;
        }
        StringBuilder sb;
        if (builderStep != 0) {
            sb = new StringBuilder();
            sb.append(String.valueOf(this.requestId));
            stateText = "";
        } else {
            sb = null;
        }
        if (Integer.parseInt(stateText) != 0) {
            emptyText = stateText;
        } else {
            sb.append(':');
            sb.append(retryCount);
            sb.append(':');
            sb.append(deviceId);
            appendStep = 6;
        }
        if (appendStep != 0) {
            sb.append(':');
            sb.append(this.settings.concat());
            sb.append(':');
        } else {
            tagGuard = emptyText;
        }
        if (Integer.parseInt(tagGuard) == 0) {
            sb.append(this.tag);
            sb.append(':');
            // Flag 2 is Base64.NO_WRAP, so the encoded text holds no line breaks.
            encoded = new String(Base64.encode(encryptedTag, 2));
            encodeStep = 7;
        }
        if (encodeStep != 0) {
            sb.append(encoded);
            sb.append(':');
            encoded = new String(Base64.encode(signature, 2));
        }
        // The finished message reads
        // requestId:retryCount:deviceId:settings:tag:encryptedTag:signature:timestamp, with both
        // binary fields in Base64; with requestId 7 and retryCount 2 it begins "7:2:".
        String message = sb.append(encoded).append(':').append(timestamp).toString();
        this.core.verifier.broadcast(message);
        return Boolean.TRUE;
    }

    @Override
    public final Object call() {
        Boolean result;
        try {
            result = buildAndSend();
        } catch (Exception e) {
            Log.getStackTraceString(e);
            result = Boolean.FALSE;
        }
        return result;
    }
}
