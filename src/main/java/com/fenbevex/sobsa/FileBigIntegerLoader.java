/*
 * Reads a file from the app's private storage, decrypts its bytes with AesCrypto using the device
 * fingerprint, and returns the plaintext as a BigInteger. As a Callable it can be submitted to an
 * executor. A missing or unreadable file returns null instead of throwing, so callers have to
 * treat null as no stored value.
 */
package com.fenbevex.sobsa;

import android.content.Context;

import torremex.StringDecoderB;
import torremex.StringDecoderC;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigInteger;
import java.util.concurrent.Callable;

public final class FileBigIntegerLoader implements Callable<BigInteger> {
    public final Context context;
    public final String fileName;

    public FileBigIntegerLoader(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public final BigInteger call() {
        try {
            String str = this.fileName;
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The file is read in 8 KB chunks until read returns -1. Each chunk is appended, so a
            // file of any length is gathered whole before decryption.
            byte[] buffer = new byte[8192];
            FileInputStream inputStream = this.context.openFileInput(str);
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            byte[] byteArray = outputStream.toByteArray();
            // The decrypted bytes are read as a big-endian two's-complement number by the
            // BigInteger constructor. An empty array there throws NumberFormatException, which
            // neither catch block handles.
            byte[] decrypted = AesCrypto.crypt(DeviceId.deviceFingerprintHex(), AesCrypto.PARAMETERS, byteArray, false);
            return new BigInteger(decrypted);
        } catch (FileNotFoundException unused) {
            int random = StringDecoderB.endsWith();
            String str2 = (random * 2) % random == 0 ? "" : StringDecoder.decodeString(30, "");
            StringDecoderB.endsWith(str2, 188);
            return null;
        } catch (IOException unused2) {
            int random2 = StringDecoderB.endsWith();
            String str3 = (random2 * 3) % random2 != 0 ? StringDecoderC.toString(22, "") : "";
            StringDecoderB.endsWith(str3, 336);
            return null;
        }
    }
}
