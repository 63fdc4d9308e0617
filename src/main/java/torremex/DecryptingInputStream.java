/*
 * Wraps a stream and decrypts it when it begins with a recognised header. open peeks at the first
 * 37 bytes under mark/reset, checks them, builds a DecryptingCipher from key and salt, skips the
 * header and hands back a wrapper; otherwise it returns the mark-capable stream unchanged. In the
 * wrapper, fillBuffer reads fixed-size chunks from the source and decrypts them into buffer, and
 * read, read(byte[]) and skip consume the region between readPos and bufferLimit. mark and reset
 * share that buffer, and fillBuffer drops the mark when it has to restart at the front.
 */
package torremex;

import com.preemptive.torremex.cryptlib.DecryptionException;
import com.fenbevex.sobsa.StringDecoder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * InputStream wrapper for decrypting blocks of data read from the underlying stream
 */
public class DecryptingInputStream extends InputStream {
	/**
	 * Pairs the peeked header bytes with the offset handed to initWithIv; open skips offset plus
	 * 16 bytes of the source.
	 */
	public static class Header2 {
		public byte[] data;
		public int offset;
		public Header2(byte[] data, int offset) {
			this.data = data;
			this.offset = offset;
		}
	}
	public final DecryptingCipher cipher;
	public final InputStream source;
	/**
	 * Ciphertext staging area of 256 cipher blocks, filled from the source once per fillBuffer
	 * call.
	 */
	public final byte[] encryptedBuffer;
	/**
	 * Decrypted bytes; the unread ones lie from readPos up to bufferLimit. mark may replace this
	 * array with a larger one.
	 */
	public byte[] buffer;
	public int bufferLimit;
	public int readPos;
	public boolean closed;
	public boolean endOfInput;
	/**
	 * Set by mark and cleared when fillBuffer restarts at the front or the stream closes; reset
	 * requires it.
	 */
	public boolean markValid;
	/**
	 * Index in buffer where fillBuffer writes the next decrypted output.
	 */
	public int writePos = 0;
	/**
	 * Receives the offset within the current transfer and a length; the bytes themselves start at
	 * buffer[readPos], because readPos advances only after the callback returns.
	 */
	public interface ChunkCallback {
		void onChunk(int off, int len);
	}

	/**
	 * Consumes up to count decrypted bytes, refilling whenever the buffer is drained, and returns
	 * the number consumed, which is less than count only at end of input. With readPos 10,
	 * bufferLimit 100 and count 150, the callback gets (0, 90), then fillBuffer runs, then it gets
	 * (90, 60).
	 */
	public final long transferBytes(long count, ChunkCallback callback)
			throws DecryptionException, IOException {
		long transferred = 0;
		try {
			while (transferred < count) {
				if ( readPos >= bufferLimit ) {
					if ( fillBuffer() == -1 ) {
						break;
					}
				}
				// The cast cannot overflow, since the minimum is at most bufferLimit - readPos.
				int todo = (int) Math.min(bufferLimit - readPos, count - transferred);
				if (callback != null) {
					callback.onChunk((int) transferred, todo);
				}
				readPos += todo;
				transferred += todo;
			}
			return transferred;
		} catch ( DecryptingInputStreamParseException e ) {
			return 0;
		}
	}

	/**
	 * Appends one chunk of decrypted data and returns its length, or -1 once input has ended and
	 * nothing more was produced. Callers invoke it only when drained, so moving readPos to
	 * bufferLimit skips no unread bytes.
	 */
	public final int fillBuffer() throws DecryptionException, IOException {
		readPos = bufferLimit;
		if ( endOfInput ) {
			return -1;
		}
		writePos = bufferLimit;
		// start again at the front when the buffer can't take another encrypted buffer
		if ( buffer.length - 16 <= bufferLimit + 4096 ) {
			writePos = 0;
			bufferLimit = readPos = 0;
			markValid = false;
		}
		// When a logger is set, logs a message formatted with writePos and buffer.length.
		if ( DecryptingCipher.logger != null ) {
			int seed = TextDecoder.nextSeed();
			int check = seed * 4 % seed;
			int maskSeed = StringMask.nextSeed();
			String format;
			if ( check != 0 ) {
				format = TextDecoder.decode(StringMask.decode(maskSeed * 4 % maskSeed == 0 ? ""
						: StringDecoder.decode(114, ""), 118), 44);
			} else {
				format = StringMask.decode(maskSeed * 5 % maskSeed != 0
						? StringMask.decode("", 100)
						: "", 190);
			}
			Object[] args;
			Object[] target;
			int value;
			int index;
			if ( Integer.parseInt("") != 0 ) {
				args = null;
				target = null;
				value = 1;
				index = 1;
			} else {
				format = TextDecoder.decode(format, 60);
				args = new Object[2];
				value = writePos;
				index = 0;
				target = args;
			}
			target[index] = value;
			args[1] = buffer.length;
			DecryptingCipher.logger.log(String.format(format, args));
		}
		// read up to one full encrypted buffer from the source
		int count = 0;
		try {
			// A single read may return fewer bytes than asked, so the loop runs until the staging
			// buffer is full or the source ends.
			while ( count < encryptedBuffer.length ) {
				int n = source.read(encryptedBuffer, count, encryptedBuffer.length - count);
				if ( n == -1 ) {
					break;
				} else {
					count += n;
				}
			}
			// -1 here means the source gave no bytes at all.
			if ( count == 0 ) {
				count = -1;
			}
		} catch ( DecryptingInputStreamParseException thr ) {
			count = 0;
		}
		// A short read means the source has ended, so doFinal completes decryption and endOfInput
		// makes the next call return -1 at once. If doFinal yields 0 bytes, -1 is returned now.
		if ( count < encryptedBuffer.length ) {
			endOfInput = true;
			// last block
			if ( count == -1 ) {
				count = 0;
			}
			count = cipher.doFinal(encryptedBuffer, 0, count, buffer, writePos);
			bufferLimit += count;
			return count != 0 ? count : -1;
		} else {
			byte[] input = null;
			int inputOffset = 1;
			byte[] output;
			int outputOffset;
			if ( Integer.parseInt("") != 0 ) {
				output = null;
				count = 1;
				outputOffset = 1;
			} else {
				input = encryptedBuffer;
				output = buffer;
				outputOffset = writePos;
				inputOffset = 0;
			}
			// A full chunk goes through update, and the source is read again on the next call.
			count = cipher.update(input, inputOffset, count, output, outputOffset);
			bufferLimit += count;
			return count;
		}
	}

	/**
	 * Wraps the given InputStream, decrypting its data if it starts with a valid
	 * encryption header; otherwise the (mark-capable) stream is returned unchanged.
	 * @throws DecryptionException if the header is present but the key or salt is missing,
	 *         the cipher's block size doesn't match or the header can't be skipped
	 * @throws IOException if there is trouble reading from the input stream
	 */
	public static InputStream open(InputStream in, String key, String salt)
			throws DecryptionException, IOException {
		Header2 header = null;
		InputStream input = null;
		try {
			// A BufferedInputStream is added only when needed, so that the header can be peeked
			// and then unread.
			if ( in.markSupported() ) {
				input = in;
			} else {
				input = new BufferedInputStream(in);
			}
		} catch ( DecryptingInputStreamParseException e ) {
		}
		byte[] headerBuffer;
		if ( Integer.parseInt("") != 0 ) {
			headerBuffer = null;
		} else {
			headerBuffer = new byte[37];
			input.mark(74);
		}
		// A single read call is used, so getting fewer than 37 bytes makes the stream count as
		// unencrypted. reset rewinds in either case, so an unencrypted stream is returned from its
		// first byte.
		int count = input.read(headerBuffer);
		input.reset();
		if ( count >= 37 ) {
			// The value taken from the bytes at 16 must be at most 16, or no header is recognised.
			int length = DecryptingCipher.countLengthBytes(headerBuffer, 16);
			if ( DecryptingCipher.logger != null ) {
				int seed = TextUtil.nextSeed();
				int check = seed * 4 % seed;
				int altSeed = StringDecoder.nextSeed();
				DecryptingCipher.logger.log(new StringBuilder().append(TextUtil.decode(-48,
						check != 0
						? TextUtil.decode(14, StringDecoder.decode(192,
								altSeed * 3 % altSeed == 0 ? "" : XorText.decode(114, "")))
						: StringDecoder.decode(75, altSeed * 5 % altSeed != 0 ? StringDecoder.decode(62, "") : "")))
						.append(length).toString());
			}
			if ( length <= 16 ) {
				int hash1 = DecryptingCipher.readInt(headerBuffer, 0);
				if ( DecryptingCipher.logger != null ) {
					int seed = TextUtil.nextSeed();
					String prefix;
					if ( seed * 3 % seed != 0 ) {
						int altSeed = StringDecoder.nextSeed();
						prefix = TextUtil.decode(74, StringDecoder.decode(19,
								altSeed * 2 % altSeed == 0 ? "" : XorText.decode(57, "")));
					} else {
						int altSeed = StringDecoder.nextSeed();
						prefix = StringDecoder.decode(46, altSeed * 4 % altSeed != 0 ? CharMask.decode("", 118) : "");
					}
					DecryptingCipher.logger.log(new StringBuilder().append(TextUtil.decode(5, prefix)).append(hash1).toString());
				}
				// For length 16, offset is 20, the hash reads bytes 4 to 19 and bytes 20 to 35,
				// and open later skips 36 bytes.
				int offset = length + 4;
				int hash2 = DecryptingCipher.hashBytes(headerBuffer, 4, length, headerBuffer, offset, 16);
				if ( DecryptingCipher.logger != null ) {
					int seed = TextUtil.nextSeed();
					int check = seed * 2 % seed;
					int altSeed = StringDecoder.nextSeed();
					DecryptingCipher.logger.log(new StringBuilder().append(TextUtil.decode(-72,
							check == 0
							? StringDecoder.decode(236, altSeed * 5 % altSeed != 0 ? XorText.decode(23, "") : "")
							: TextDecoder.decode(StringDecoder.decode(-101,
									altSeed * 3 % altSeed != 0 ? CharMask.decode("", 61) : ""), 91)))
							.append(hash2).toString());
				}
				// The header is recognised only when the int at index 0 equals the hash computed
				// over the later header bytes.
				if ( hash1 == hash2 ) {
					header = new Header2(headerBuffer, offset);
				}
			}
		}
		DecryptingCipher dc = null;
		if ( header != null) {
			// key and salt are needed only when a header is present; plain streams pass without
			// them.
			if ( key == null || salt == null ) {
				int seed = TextDecoder.nextSeed();
				int check = seed * 4 % seed;
				int charSeed = CharMask.nextSeed();
				throw new DecryptionException(TextDecoder.decode(check != 0
						? TextUtil.decode(95, CharMask.decode(charSeed * 3 % charSeed != 0 ? StringDecoder.decode(123, "") : "", 152))
						: CharMask.decode(charSeed * 5 % charSeed != 0 ? CharMask.decode("", 37) : "", 280), 17));
			}
			dc = new DecryptingCipher(key, salt);
			int blockSize = dc.getBlockSize();
			// The header layout and the buffer sizes assume 16-byte blocks, so any other cipher
			// block size is rejected.
			if ( 16 != blockSize ) {
				int seed = TextDecoder.nextSeed();
				String format;
				if ( seed * 3 % seed == 0 ) {
					int charSeed = CharMask.nextSeed();
					format = CharMask.decode(charSeed * 3 % charSeed != 0 ? XorText.decode(79, "") : "", 130);
				} else {
					int charSeed = CharMask.nextSeed();
					format = TextUtil.decode(22, CharMask.decode(charSeed * 2 % charSeed == 0 ? "" : CharMask.decode("", 68), 294));
				}
				throw new DecryptionException(String.format(TextDecoder.decode(format, 1845), 16, blockSize));
			}
			int skip = header.offset + 16;
			long skipped = skip;
			// The whole header must be skipped exactly, or decryption would start at the wrong
			// byte.
			if ( input.skip(skipped) != skipped ) {
				int seed = TextDecoder.nextSeed();
				String prefix;
				if ( seed * 4 % seed == 0 ) {
					int charSeed = CharMask.nextSeed();
					prefix = CharMask.decode(charSeed * 5 % charSeed != 0 ? StringMask.decode("", 40) : "", -41);
				} else {
					int charSeed = CharMask.nextSeed();
					prefix = TextDecoder.decode(CharMask.decode(charSeed * 5 % charSeed != 0 ? XorText.decode(4, "") : "", 58), 17);
				}
				throw new DecryptionException(new StringBuilder().append(TextDecoder.decode(prefix, -71)).append(skip).append("").toString());
			}
			// When a logger is set, logs the header offset and a hex dump of the header bytes.
			if ( DecryptingCipher.logger != null ) {
				int seed = TextDecoder.nextSeed();
				String prefix;
				if ( seed * 2 % seed != 0 ) {
					int charSeed = CharMask.nextSeed();
					prefix = TextDecoder.decode(CharMask.decode(charSeed * 5 % charSeed == 0 ? "" : XorText.decode(86, ""), 2679), 99);
				} else {
					int charSeed = CharMask.nextSeed();
					prefix = CharMask.decode(charSeed * 3 % charSeed != 0 ? CharMask.decode("", 79) : "", 29);
				}
				DecryptingCipher.logger.log(new StringBuilder().append(TextDecoder.decode(prefix, 114)).append(header.offset).toString());
				int labelSeed = TextDecoder.nextSeed();
				int check = labelSeed * 2 % labelSeed;
				int dumpSeed = CharMask.nextSeed();
				DecryptingCipher.logHexDump(DecryptingCipher.logger, TextDecoder.decode(check != 0
						? TextDecoder.decode(CharMask.decode(dumpSeed * 2 % dumpSeed == 0 ? "" : StringMask.decode("", 77), 3), 14)
						: CharMask.decode(dumpSeed * 3 % dumpSeed != 0 ? XorText.decode(46, "") : "", 272), 154), header.data);
			}
			dc.initWithIv(header.data, header.offset);
		}
		// Without a recognised header the caller gets the possibly buffered source undecrypted.
		return dc != null ? new DecryptingInputStream(input, dc) : input;
	}

	/**
	 * With 16-byte blocks, encryptedBuffer holds 4096 bytes and buffer holds 4112, so one fill at
	 * index 0 always fits.
	 */
	public DecryptingInputStream(InputStream source, DecryptingCipher cipher) {
		this.source = source;
		this.cipher = cipher;
		int blockSizeBytes = cipher.getBlockSize();
		this.encryptedBuffer = new byte[256 * blockSizeBytes];
		// one block larger than the encrypted buffer
		this.buffer = new byte[(256 + 1) * blockSizeBytes];
		this.bufferLimit = 0;
		this.readPos = 0;
	}

	@Override
	public synchronized int read() throws IOException {
		// A DecryptionException from the refill is rethrown as an IOException that keeps it as the
		// cause.
		if ( readPos >= bufferLimit ) {
			int count;
			try {
				count = fillBuffer();
			} catch (DecryptionException e) {
				int seed = TextDecoder.nextSeed();
				String message;
				if ( seed * 2 % seed == 0 ) {
					int xorSeed = XorText.nextSeed();
					message = XorText.decode(196, xorSeed * 3 % xorSeed == 0 ? "" : CharMask.decode("", 108));
				} else {
					int xorSeed = XorText.nextSeed();
					message = TextUtil.decode(43, XorText.decode(6, xorSeed * 2 % xorSeed != 0 ? StringDecoder.decode(64, "") : ""));
				}
				throw (IOException) new IOException(TextDecoder.decode(message, 1767)).initCause(e);
			}
			if ( count == -1 ) {
				return -1;
			}
		}
		// we only want the low 8 bits
		return buffer[readPos++] & (2<<7) - 1;
	}

	@Override
	public synchronized int read(final byte[] b, final int off, int len)
			throws IOException {
		// The OR is negative if off, len or off+len (including after int overflow) is negative, or
		// if the array lacks room.
		if ((off | len | (off + len) | (b.length - (off + len))) < 0) {
			throw new IndexOutOfBoundsException();
		}
		if ( len == 0 ) {
			return 0;
		}
		long count;
		try {
			count = transferBytes(len, new ChunkCallback() {
				@Override
				public void onChunk(int srcPos, int length) {
					try {
						// Copies from readPos before transferBytes advances it, placing each chunk
						// after the previous ones in b.
						System.arraycopy(buffer, readPos, b, off + srcPos, length);
					} catch ( DecryptingInputStreamParseException t ) {
					}
				}
			});
		} catch (DecryptionException e) {
			int seed = TextDecoder.nextSeed();
			String message;
			if ( seed * 3 % seed != 0 ) {
				int charSeed = CharMask.nextSeed();
				message = TextUtil.decode(33, CharMask.decode(charSeed * 2 % charSeed != 0 ? XorText.decode(96, "") : "", 6));
			} else {
				int charSeed = CharMask.nextSeed();
				message = CharMask.decode(charSeed * 2 % charSeed != 0 ? CharMask.decode("", 60) : "", 204);
			}
			throw (IOException) new IOException(TextDecoder.decode(message, 4)).initCause(e);
		}
		// 0 bytes transferred means end of input, reported as -1.
		return count == 0 ? -1 : (int) count;
	}

	@Override
	public synchronized int available() {
		try {
			return bufferLimit - readPos;
		} catch ( DecryptingInputStreamParseException thr ) {
			return 0;
		}
	}

	@Override
	public void close() throws IOException {
		try {
			closed = true;
			bufferLimit = readPos = 0;
			markValid = false;
			source.close();
		} catch ( DecryptingInputStreamParseException thr ) {
		}
	}

	@Override
	public synchronized void mark(int readlimit) {
		if ( closed ) {
			return;
		}
		if ( readlimit < 0 ) {
			readlimit = 0;
		}
		markValid = true;
		// keep the unread data and make room for the given mark plus
		// one more encrypted buffer and block
		int p = readPos;
		// 4112 is one 4096-byte staging buffer plus one 16-byte block. With readlimit 1000 the
		// buffer becomes 5112 bytes, and fillBuffer restarts at the front, dropping the mark, once
		// bufferLimit reaches 1000.
		int remaining = readlimit + 4112;
		// A buffer that is already large enough is reused and never shrunk.
		if (remaining > buffer.length) {
			byte[] newBuffer = new byte[remaining];
			System.arraycopy(buffer, p, newBuffer, 0, bufferLimit - p);
			this.buffer = newBuffer;
		} else {
			// move unread data to the front of the buffer
			System.arraycopy(buffer, p, buffer, 0, bufferLimit - p);
		}
		writePos = 0;
		readPos = 0;
		bufferLimit -= p;
	}

	@Override
	public boolean markSupported() {
		return true;
	}

	@Override
	public synchronized void reset() throws IOException {
		if ( closed ) {
			int seed = TextDecoder.nextSeed();
			String message;
			if ( seed * 2 % seed == 0 ) {
				int charSeed = CharMask.nextSeed();
				message = CharMask.decode(charSeed * 5 % charSeed != 0 ? CharMask.decode("", 79) : "", 300);
			} else {
				int charSeed = CharMask.nextSeed();
				message = TextDecoder.decode(CharMask.decode(charSeed * 3 % charSeed != 0 ? StringMask.decode("", 7) : "", 322), 101);
			}
			throw new IOException(TextDecoder.decode(message, 99));
		} else if ( !markValid ) {
			int seed = TextDecoder.nextSeed();
			String message;
			if ( seed * 4 % seed != 0 ) {
				int charSeed = CharMask.nextSeed();
				message = TextDecoder.decode(CharMask.decode(charSeed * 3 % charSeed == 0 ? "" : StringMask.decode("", 80), 136), 117);
			} else {
				int charSeed = CharMask.nextSeed();
				message = CharMask.decode(charSeed * 2 % charSeed == 0 ? "" : XorText.decode(81, ""), 6);
			}
			throw new IOException(TextDecoder.decode(message, 27));
		}
		readPos = 0;
	}

	@Override
	public synchronized long skip(long n) throws IOException {
		if ( n <= 0 ) {
			return 0;
		}
		try {
			return transferBytes(n, null);
		} catch (DecryptionException e) {
			int seed = TextUtil.nextSeed();
			String message;
			if ( seed * 5 % seed != 0 ) {
				int altSeed = StringDecoder.nextSeed();
				message = TextDecoder.decode(StringDecoder.decode(25, altSeed * 4 % altSeed == 0 ? "" : StringDecoder.decode(21, "")), 91);
			} else {
				int altSeed = StringDecoder.nextSeed();
				message = StringDecoder.decode(517, altSeed * 2 % altSeed == 0 ? "" : CharMask.decode("", 8));
			}
			throw (IOException) new IOException(TextUtil.decode(793, message)).initCause(e);
		}
	}

}
