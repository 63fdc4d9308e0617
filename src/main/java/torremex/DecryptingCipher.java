/*
 * Wraps a javax.crypto Cipher for decryption. The constructor takes a transformation string such
 * as "AES/CBC/PKCS5Padding", takes the key algorithm from the part before the first slash, gets
 * the Cipher and builds a SecretKeySpec from the decoded key. Callers then call initWithIv to put
 * the cipher into decrypt mode with an IV taken from a buffer, and pass data through update and
 * doFinal. The checked JCE exceptions these calls declare are rethrown as DecryptionException with
 * the original as cause. A static DebugSink, when set, receives values and hex dumps from doFinal
 * and readInt.
 */
package torremex;

import com.preemptive.torremex.cryptlib.DecryptionException;
import com.fenbevex.sobsa.StringDecoder;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DecryptingCipher {
  /**
   * Shared by every instance and by the static helpers; while it is null, doFinal and readInt skip
   * all logging and only do their real work.
   */
  public static DebugSink logger;
  /**
   * Built once in the constructor from the decoded key bytes and the algorithm part of the
   * transformation; reused by every initWithIv call.
   */
  public final SecretKeySpec keySpec;
  /**
   * Not usable for doFinal or update until initWithIv has put it into decrypt mode.
   */
  public final Cipher cipher;

  public DecryptingCipher(String transformation, String encodedKey)
      throws DecryptionException {
    String algorithm;
    try {
      // Parsing the transformation first means a string with no slash fails here, before any
      // provider lookup, and reaches the caller as a DecryptionException wrapping the
      // IllegalArgumentException.
      algorithm = extractAlgorithm(transformation);
    } catch (IllegalArgumentException e) {
      throw new DecryptionException(e);
    }
    try {
      cipher = Cipher.getInstance(transformation);
    } catch (NoSuchAlgorithmException e) {
      StringBuilder builder = new StringBuilder();
      int seed = TextUtil.seed();
      int check = seed * 2 % seed;
      int twoSeed = TextHelperTwo.seed();
      String err = builder.append(TextUtil.decode(1595,
          check != 0
              ? TextDecoder.decode(TextHelperTwo.decode(80,
                  twoSeed * 5 % twoSeed == 0 ? "" : StringDecoder.decodeString(15, "")), 124)
              : TextHelperTwo.decode(160,
                  twoSeed * 5 % twoSeed != 0 ? TextHelperAlt.decode("", 75) : "")))
          .append(transformation).toString();
      // The message is a fixed text followed by the transformation that could not be resolved, so
      // the caller sees which name failed.
      throw new DecryptionException(err, e);
    } catch (NoSuchPaddingException e) {
      StringBuilder builder = new StringBuilder();
      int seed = TextUtil.seed();
      String part;
      if (seed * 5 % seed != 0) {
        int twoSeed = TextHelperTwo.seed();
        part = TextUtil.decode(50,
            TextHelperTwo.decode(4, twoSeed * 5 % twoSeed == 0 ? "" : TextHelperTwo.decode(51, "")));
      } else {
        int twoSeed = TextHelperTwo.seed();
        part = TextHelperTwo.decode(63,
            twoSeed * 2 % twoSeed != 0 ? TextHelperAlt.decode("", 2) : "");
      }
      String err = builder.append(TextUtil.decode(41, part)).append(transformation).toString();
      throw new DecryptionException(err, e);
    }
    // Any failure from decoding the key or from SecretKeySpec lands in the catch below;
    // SecretKeySpec rejects a null or empty key with IllegalArgumentException, so an encoded key
    // that decodes to zero bytes fails here.
    Decoder decoder = new DecoderImpl();
    try {
      byte[] key = decoder.decode(encodedKey);
      keySpec = new SecretKeySpec(key, algorithm);
      // The final keySpec field is assigned only on this path; every other path out of the
      // constructor throws.
      return;
    } catch (Exception e) {
      int seed = TextUtil.seed();
      int check = seed * 5 % seed;
      int twoSeed = TextHelperTwo.seed();
      String err = TextUtil.decode(899,
          check == 0
              ? TextHelperTwo.decode(27, twoSeed * 5 % twoSeed == 0 ? "" : TextHelper.decode("", 16))
              : TextDecoder.decode(TextHelperTwo.decode(5,
                  twoSeed * 5 % twoSeed != 0 ? TextHelperAlt.decode("", 21) : ""), 51));
      throw new DecryptionException(err, e);
    }
  }

  /**
   * Must be called before update or doFinal, and can be called again to start a new message with
   * another IV; Cipher.init resets any buffered data.
   */
  public final void initWithIv(byte[] ivBuffer, int ivOffset)
      throws DecryptionException {
    try {
      int blockSize = cipher.getBlockSize();
      // The IV is exactly one block long, read from ivBuffer at ivOffset; for a 16-byte block
      // size, bytes ivOffset to ivOffset + 15 are used, and a buffer with fewer bytes left makes
      // IvParameterSpec throw IllegalArgumentException, caught below.
      IvParameterSpec ivspec = new IvParameterSpec(ivBuffer, ivOffset, blockSize);
      cipher.init(Cipher.DECRYPT_MODE, keySpec, ivspec);
    } catch (InvalidKeyException e) {
      int seed = TextUtil.seed();
      int check = seed * 3 % seed;
      int twoSeed = TextHelperTwo.seed();
      String err = TextUtil.decode(140,
          check != 0
              ? TextUtil.decode(8, TextHelperTwo.decode(-98,
                  twoSeed * 5 % twoSeed == 0 ? "" : TextHelper.decode("", 91)))
              : TextHelperTwo.decode(296,
                  twoSeed * 2 % twoSeed != 0 ? TextHelperAlt.decode("", 30) : ""));
      throw new DecryptionException(err, e);
    } catch (Exception e) {
      int seed = TextUtil.seed();
      int check = seed * 4 % seed;
      int twoSeed = TextHelperTwo.seed();
      String err = TextUtil.decode(-39,
          check == 0
              ? TextHelperTwo.decode(240,
                  twoSeed * 2 % twoSeed != 0 ? StringDecoder.decodeString(9, "") : "")
              : TextUtil.decode(43, TextHelperTwo.decode(77,
                  twoSeed * 2 % twoSeed != 0 ? TextHelper.decode("", 107) : "")));
      throw new DecryptionException(err, e);
    }
  }

  /**
   * Returns the count of plaintext bytes written to outBuffer from outOffset on; after it returns,
   * the Cipher goes back to the state set by the last init, so the same IV is used again unless
   * initWithIv is called.
   */
  public final int doFinal(byte[] inBuffer, int inOffset, int inLength, byte[] outBuffer, int outOffset)
      throws DecryptionException {
    // The field is read once into a local so the null check and the first log call use the same
    // sink.
    DebugSink sink = logger;
    if (sink != null) {
      StringBuilder sb = new StringBuilder();
      int seed = TextDecoder.seed();
      int check = seed * 4 % seed;
      int helperSeed = TextHelper.seed();
      sb.append(TextDecoder.decode(check == 0
          ? TextHelper.decode(helperSeed * 4 % helperSeed != 0 ? TextHelperTwo.decode(6, "") : "", 108)
          : TextDecoder.decode(TextHelper.decode(helperSeed * 3 % helperSeed == 0
              ? "" : StringDecoder.decodeString(16, ""), 1475), 54), -65));
      sb.append(inOffset);
      int seed2 = TextDecoder.seed();
      String lengthLabel;
      if (seed2 * 5 % seed2 != 0) {
        int helperSeed2 = TextHelper.seed();
        lengthLabel = TextDecoder.decode(TextHelper.decode(helperSeed2 * 5 % helperSeed2 != 0
            ? TextHelperTwo.decode(42, "") : "", 250), 34);
      } else {
        int helperSeed2 = TextHelper.seed();
        lengthLabel = TextHelper.decode(helperSeed2 * 4 % helperSeed2 != 0
            ? StringDecoder.decodeString(66, "") : "", 80);
      }
      sb.append(TextDecoder.decode(lengthLabel, 551));
      sb.append(inLength);
      int seed3 = TextDecoder.seed();
      int check3 = seed3 * 4 % seed3;
      int helperSeed3 = TextHelper.seed();
      String outLabel = check3 == 0
          ? TextHelper.decode(helperSeed3 * 2 % helperSeed3 == 0 ? "" : StringDecoder.decodeString(21, ""), 204)
          : TextDecoder.decode(TextHelper.decode(helperSeed3 * 2 % helperSeed3 != 0
              ? StringDecoder.decodeString(79, "") : "", 262), 116);
      if (Integer.parseInt("") == 0) {
        sb.append(TextDecoder.decode(outLabel, 6));
        sb.append(outOffset);
        sb.append("");
      }
      sink.log(sb.toString());
      DebugSink inSink = logger;
      int seed4 = TextDecoder.seed();
      int check4 = seed4 * 3 % seed4;
      int helperSeed4 = TextHelper.seed();
      // The dumps cover the whole inBuffer and outBuffer arrays, not only the given ranges, and
      // outBuffer is dumped before decryption writes to it.
      logHexDump(inSink, TextDecoder.decode(check4 != 0
          ? TextDecoder.decode(TextHelper.decode(helperSeed4 * 5 % helperSeed4 != 0
              ? TextHelperAlt.decode("", 95) : "", -55), 83)
          : TextHelper.decode(helperSeed4 * 3 % helperSeed4 == 0 ? "" : TextHelper.decode("", 106), 3), 80),
          inBuffer);
      DebugSink outSink = logger;
      int seed5 = TextDecoder.seed();
      int check5 = seed5 * 2 % seed5;
      int helperSeed5 = TextHelper.seed();
      logHexDump(outSink, TextDecoder.decode(check5 != 0
          ? TextDecoder.decode(TextHelper.decode(helperSeed5 * 3 % helperSeed5 == 0
              ? "" : StringDecoder.decodeString(2, ""), 326), 33)
          : TextHelper.decode(helperSeed5 * 5 % helperSeed5 == 0 ? "" : TextHelper.decode("", 44), 344), -9),
          outBuffer);
    }
    try {
      return cipher.doFinal(inBuffer, inOffset, inLength, outBuffer, outOffset);
    } catch (BadPaddingException e) {
      int seed = TextDecoder.seed();
      String encoded;
      if (seed * 5 % seed != 0) {
        int helperSeed = TextHelper.seed();
        encoded = TextDecoder.decode(TextHelper.decode(helperSeed * 5 % helperSeed != 0
            ? StringDecoder.decodeString(106, "") : "", 362), 34);
      } else {
        int helperSeed = TextHelper.seed();
        encoded = TextHelper.decode(helperSeed * 3 % helperSeed == 0 ? ""
            : StringDecoder.decodeString(64, ""), 33);
      }
      String err = TextDecoder.decode(encoded, 6);
      throw new DecryptionException(err, e);
    } catch (IllegalBlockSizeException e) {
      int seed = TextDecoder.seed();
      int check = seed * 4 % seed;
      int helperSeed = TextHelper.seed();
      String err = TextDecoder.decode(check == 0
          ? TextHelper.decode(helperSeed * 4 % helperSeed != 0 ? TextHelperAlt.decode("", 81) : "", 118)
          : TextUtil.decode(33, TextHelper.decode(helperSeed * 4 % helperSeed != 0
              ? TextHelper.decode("", 112) : "", 122)), 173);
      throw new DecryptionException(err, e);
    } catch (ShortBufferException e) {
      int seed = TextDecoder.seed();
      int check = seed * 3 % seed;
      int helperSeed = TextHelper.seed();
      String err = TextDecoder.decode(check == 0
          ? TextHelper.decode(helperSeed * 4 % helperSeed != 0 ? TextHelperTwo.decode(70, "") : "", 182)
          : TextUtil.decode(113, TextHelper.decode(helperSeed * 5 % helperSeed == 0
              ? "" : TextHelperTwo.decode(61, ""), 5)), -68);
      throw new DecryptionException(err, e);
    }
  }

  /**
   * Returns how many bytes were written, which can be fewer than inLength, even zero, because a
   * block cipher holds back any partial block, and with padding the last full block, until more
   * input or doFinal.
   */
  public final int update(byte[] inBuffer, int inOffset, int inLength, byte[] outBuffer, int outOffset)
      throws DecryptionException {
    try {
      return cipher.update(inBuffer, inOffset, inLength, outBuffer, outOffset);
    } catch (ShortBufferException e) {
      int seed = TextDecoder.seed();
      int check = seed * 4 % seed;
      int decoderSeed = StringDecoder.seed();
      String err = TextDecoder.decode(check != 0
          ? TextUtil.decode(92, StringDecoder.decodeString(234,
              decoderSeed * 3 % decoderSeed != 0 ? TextHelperAlt.decode("", 114) : ""))
          : StringDecoder.decodeString(-24,
              decoderSeed * 3 % decoderSeed == 0 ? "" : TextHelper.decode("", 1)), 1927);
      throw new DecryptionException(err, e);
    }
  }

  /**
   * Returns the text before the first '/' (character 47), so "AES/CBC/PKCS5Padding" gives "AES"; a
   * string without a slash makes indexOf return -1 and substring throw, and a null string throws
   * too, both rethrown as IllegalArgumentException.
   */
  public static String extractAlgorithm(String transformation) {
    try {
      return transformation.substring(0, transformation.indexOf(47));
    } catch (Exception e) {
      int seed = TextDecoder.seed();
      int check = seed * 3 % seed;
      int altSeed = TextHelperAlt.seed();
      String err = TextDecoder.decode(check == 0
          ? TextHelperAlt.decode(altSeed * 3 % altSeed != 0 ? TextHelperTwo.decode(116, "") : "", 140)
          : TextDecoder.decode(TextHelperAlt.decode(altSeed * 4 % altSeed != 0
              ? TextHelperTwo.decode(125, "") : "", 222), 32), 665);
      throw new IllegalArgumentException(err, e);
    }
  }

  // Assembles an int whose bytes, from most to least significant, are at offset + 1, + 3, + 0 and + 2.
  public static int readInt(byte[] buffer, int offset) {
    // Logging happens only while the static logger is set; the copy of the four source bytes is
    // dumped before the value is put together.
    DebugSink sink = logger;
    byte next = 0;
    int stage = 4;
    if (sink != null) {
      byte[] dump = new byte[4];
      DebugSink dumpSink;
      if (Integer.parseInt("") != 0) {
        dumpSink = null;
        dump = null;
      } else {
        System.arraycopy(buffer, offset, dump, 0, 4);
        dumpSink = logger;
      }
      int seed = TextUtil.seed();
      int check = seed * 2 % seed;
      int decoderSeed = StringDecoder.seed();
      logHexDump(dumpSink, TextUtil.decode(41,
          check != 0
              ? TextUtil.decode(115, StringDecoder.decodeString(77,
                  decoderSeed * 4 % decoderSeed == 0 ? "" : TextHelperAlt.decode("", 13)))
              : StringDecoder.decodeString(200,
                  decoderSeed * 2 % decoderSeed == 0 ? "" : StringDecoder.decodeString(49, ""))), dump);
    }

    byte b0 = buffer[offset + 1];
    int partial;
    if (Integer.parseInt("") != 0) {
      partial = 1;
    } else {
      // Shifting by 24 already puts the byte in the top eight bits; the mask ~0xffffff, which is
      // 0xff000000, clears the lower bits so only that byte remains.
      partial = b0 << 24 & ~0xffffff;
      next = buffer[offset + 3];
      stage = 8;
    }
    if (stage != 0) {
      // A negative byte widens to an int with its upper bits set, so (byte) 0x80 << 16 is
      // 0xff800000 before the mask and 0x00800000 after it; without the mask it would corrupt the
      // top byte.
      partial += next << 16 & 0xff0000;
      next = buffer[offset];
    }

    // The last byte is masked with 0xff for the same reason: (byte) 0xff alone would add -1
    // instead of 255.
    int result = partial + (next << 8 & 0xff00) + (buffer[offset + 2] & 0xff);
    DebugSink resultSink = logger;
    if (resultSink != null) {
      int seed = TextUtil.seed();
      int check = seed * 3 % seed;
      int decoderSeed = StringDecoder.seed();
      resultSink.log(String.format(TextUtil.decode(585,
          check == 0
              ? StringDecoder.decodeString(228,
                  decoderSeed * 2 % decoderSeed != 0 ? TextHelperAlt.decode("", 116) : "")
              : TextUtil.decode(22, StringDecoder.decodeString(322,
                  decoderSeed * 2 % decoderSeed != 0 ? TextHelperTwo.decode(18, "") : ""))),
          Integer.valueOf(result)));
    }
    return result;
  }

  // Logs the label, the length and at most the first 25 bytes of the data.
  public static void logHexDump(DebugSink sink, String label, byte[] data) {
    // data must not be null, since its length is read at once, and sink must not be null, since
    // log is called at the end.
    StringBuilder sb = new StringBuilder();
    sb.append(label);
    sb.append("");
    sb.append(data.length);
    int seed = TextDecoder.seed();
    String header;
    if (seed * 3 % seed == 0) {
      int twoSeed = TextHelperTwo.seed();
      header = TextHelperTwo.decode(240, twoSeed * 5 % twoSeed != 0 ? TextHelperTwo.decode(86, "") : "");
    } else {
      int twoSeed = TextHelperTwo.seed();
      header = TextUtil.decode(60, TextHelperTwo.decode(168,
          twoSeed * 4 % twoSeed == 0 ? "" : TextHelperAlt.decode("", 36)));
    }
    sb.append(TextDecoder.decode(header, -55));

    int length = data.length;
    int index = 0;
    int direct = 0;
    // The counter direct reaches 25 as the 25th byte is appended, so the closing text is added and
    // the loop stops after that byte; an array of exactly 25 bytes therefore also gets the closing
    // text, while a shorter one ends without it.
    while (index < length) {
      byte b = data[index];
      int byteSeed = TextDecoder.seed();
      int check = byteSeed * 2 % byteSeed;
      int twoSeed = TextHelperTwo.seed();
      sb.append(String.format(TextDecoder.decode(check != 0
          ? TextDecoder.decode(TextHelperTwo.decode(240,
              twoSeed * 4 % twoSeed != 0 ? TextHelperAlt.decode("", 81) : ""), 31)
          : TextHelperTwo.decode(254,
              twoSeed * 4 % twoSeed != 0 ? TextHelperTwo.decode(72, "") : ""), 5), Byte.valueOf(b)));
      if (++direct <= 24) {
        index++;
        continue;
      }
      int endSeed = TextDecoder.seed();
      int endCheck = endSeed * 5 % endSeed;
      int endTwoSeed = TextHelperTwo.seed();
      sb.append(TextDecoder.decode(endCheck != 0
          ? TextUtil.decode(28, TextHelperTwo.decode(126,
              endTwoSeed * 5 % endTwoSeed == 0 ? "" : TextHelperTwo.decode(24, "")))
          : TextHelperTwo.decode(91,
              endTwoSeed * 3 % endTwoSeed != 0 ? StringDecoder.decodeString(98, "") : ""), 12));
      break;
    }
    sink.log(sb.toString());
  }

  /**
   * Begins from a fixed nonzero constant and folds in each byte of a's range, then of b's, as hash
   * * 31 + byte with int overflow wrapping; bytes are signed, so 0xff adds -1. With both lengths
   * zero the result is the starting constant, and swapping the two ranges changes the result.
   */
  public static int hashBytes(byte[] a, int aOffset, int aLen, byte[] b, int bOffset, int bLen) {
    int fixedHash = 1776651266;
    int idx = aOffset;
    try {
      while (idx < aOffset + aLen) {
        fixedHash = fixedHash * 31 + a[idx];
        idx++;
      }

      int j = bOffset;
      while (j < bOffset + bLen) {
        fixedHash = fixedHash * 31 + b[j];
        j++;
      }
    } catch (CipherParseException e) {
      return 0;
    }

    return fixedHash;
  }

  /**
   * Returns the block size of the underlying cipher in bytes, which the JCE reports as 0 for a
   * cipher that is not a block cipher.
   */
  public final int getBlockSize() {
    try {
      return cipher.getBlockSize();
    } catch (CipherParseException e) {
      return 0;
    }
  }

  // Counts bytes from index 4 up to and including the first one with bit 0x20 set.
  public static int countLengthBytes(byte[] data, int startOffset) {
    // The loop runs from index 4 up to, but not including, startOffset + 5. With startOffset 0
    // only index 4 is read, so the result is 1. With startOffset 2, indexes 4 to 6 are read, so
    // the result is at most 3. Any startOffset below 0 gives a limit of 4 or less, so the method
    // returns 0 without reading data.
    int count = 0;
    int limit = startOffset + 5;
    try {
      for (int pos = 4; pos < limit; pos++) {
        // The byte that has the bit set is counted before the loop stops, so a hit at index 4
        // still returns 1.
        count++;
        if ((data[pos] & 0x20) != 0) {
          break;
        }
      }
    } catch (CipherParseException e) {
      return 0;
    }

    return count;
  }
}
