package com.garvodor;

/**
 * Implementation of SHA-1.
 */
public class SHA1Digest
	extends BlockDigest
{
	private static final int DIGEST_LENGTH = 20;

	private int h0, h1, h2, h3, h4; // IV's

	/**
	 * 16 message words plus 64 expanded words, one for each of the 80 rounds.
	 */
	private int[] wordBuffer = new int[80];
	private int wordOffset;

	/**
	 * Standard constructor
	 */
	public SHA1Digest() {
		reset();
	}

	/**
	 * Copy constructor.  This will copy the state of the provided
	 * message digest.
	 */
	public SHA1Digest(SHA1Digest t) {
		super(t);

		h0 = t.h0;
		h1 = t.h1;
		h2 = t.h2;
		h3 = t.h3;
		h4 = t.h4;

		System.arraycopy(t.wordBuffer, 0, wordBuffer, 0, t.wordBuffer.length);
		wordOffset = t.wordOffset;
	}

	@Override
	public int getCount() {
		return DIGEST_LENGTH;
	}

	@Override
	protected void processBlock(byte[] in, int inOff) {
		// Called once per 4 input bytes and packs them big-endian into the next word. The 16th
		// word completes a block.
		wordBuffer[wordOffset++] = ((in[inOff] & 0xff) << 24) | ((in[inOff + 1] & 0xff) << 16)
			| ((in[inOff + 2] & 0xff) << 8) | ((in[inOff + 3] & 0xff));

		if (wordOffset == 16)
			finishBlock();
	}

	private void packIntBigEndian(int value, byte[] out, int offset) {
		out[offset] = (byte)(value >>> 24);
		out[offset + 1] = (byte)(value >>> 16);
		out[offset + 2] = (byte)(value >>> 8);
		out[offset + 3] = (byte) value;
	}

	@Override
	protected void processLength(long bitLength) {
		// Words 14 and 15 hold the 64-bit message length. With more than 14 words buffered, the
		// block is finished first and the length goes into a fresh, zeroed block.
		if (wordOffset > 14)
			finishBlock();

		wordBuffer[14] = (int)(bitLength >>> 32);
		// Keeps the low 32 bits.
		wordBuffer[15] = (int)(bitLength & ~0);
	}

	@Override
	public int fillBuffer(byte[] out, int outOff) {
		// finish() pads and processes the final block before the state is written out.
		finish();

		packIntBigEndian(h0, out, outOff);
		packIntBigEndian(h1, out, outOff + 4);
		packIntBigEndian(h2, out, outOff + 8);
		packIntBigEndian(h3, out, outOff + 12);
		packIntBigEndian(h4, out, outOff + 16);

		// Resets so the same instance can start a new digest.
		reset();

		return DIGEST_LENGTH;
	}

	/**
	 * Reset the chaining variables
	 */
	@Override
	public void reset() {
		super.reset();

		/* SHA-1 initialization constants */
		h0 = 0x67452301;
		// Standard SHA-1 initial values; those above 0x7FFFFFFF are written as negative ints.
		h1 = -0x10325477;
		h2 = -0x67452302;
		h3 = 0x10325476;
		h4 = -0x3C2D1E10;

		wordOffset = 0;
		for (int i = 0; i != wordBuffer.length; i++)
			wordBuffer[i] = 0;
	}

	//
	// Additive constants for each round.
	//
	private final static int ROUND1_K = 0x5A827999;
	private final static int ROUND2_K = 0x6ED9EBA1;
	private final static int ROUND3_K = 0x8F1BBCDC;
	private final static int ROUND4_K = 0xCA62C1D6;

	//
	// round functions
	//

	private int choose(int x, int y, int z) {
		return x & y | ~x & z;
	}

	private int parity(int x, int y, int z) {
		return x ^ y ^ z;
	}

	private int majority(int x, int y, int z) {
		return x & y | x & z | y & z;
	}

	/**
	 * Cyclic left shift to n bits
	 */
	private int rotateLeft(int x, int n) {
		return x << n | x >>> 32 - n;
	}

	/**
	 * Processes the 16 buffered words as one block.
	 */
	@Override
	protected void finishBlock() {
		//
		// expand 16 word block into 80 word block.
		//
		for (int i = 16; i <= 79; i++) {
			//
			// note: need to rotate by 1 for SHA-1
			//
			wordBuffer[i] = rotateLeft(wordBuffer[i - 3] ^ wordBuffer[i - 8] ^ wordBuffer[i - 14] ^ wordBuffer[i - 16], 1);
		}

		//
		// set up the round buffers with the current state.
		//
		int a = h0;
		int b = h1;
		int c = h2;
		int d = h3;
		int e = h4;

		//
		// the four rounds.
		//
		for (int j = 0; j <= 19; j++) {
			// Int additions wrap modulo 2^32, as SHA-1 requires.
			int t = rotateLeft(a, 5) + choose(b, c, d) + e + wordBuffer[j] + ROUND1_K;
			e = d;
			d = c;
			c = rotateLeft(b, 30);
			b = a;
			a = t;
		}
		for (int j = 20; j <= 39; j++) {
			int t = rotateLeft(a, 5) + parity(b, c, d) + e + wordBuffer[j] + ROUND2_K;
			e = d;
			d = c;
			c = rotateLeft(b, 30);
			b = a;
			a = t;
		}
		for (int j = 40; j <= 59; j++) {
			int t = rotateLeft(a, 5) + majority(b, c, d) + e + wordBuffer[j] + ROUND3_K;
			e = d;
			d = c;
			c = rotateLeft(b, 30);
			b = a;
			a = t;
		}
		for (int j = 60; j <= 79; j++) {
			int t = rotateLeft(a, 5) + parity(b, c, d) + e + wordBuffer[j] + ROUND4_K;
			e = d;
			d = c;
			c = rotateLeft(b, 30);
			b = a;
			a = t;
		}

		// Adds the compressed block onto the chaining state.
		h0 += a;
		h1 += b;
		h2 += c;
		h3 += d;
		h4 += e;

		//
		// reset the offset and clean out the word buffer.
		//
		wordOffset = 0;
		// Zeroing matters because processLength writes only words 14 and 15 into the next block.
		for (int i = 0; i != wordBuffer.length; i++)
			wordBuffer[i] = 0;
	}
}
