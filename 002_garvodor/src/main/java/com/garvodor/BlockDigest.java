package com.garvodor;

/**
 * Base of a digest that takes its input in 4-byte words (such as {@link SHA1Digest}):
 * it buffers the bytes, hands on each full word, and pads the message at the end.
 */
public abstract class BlockDigest
{
	private final byte[] wordBuf = new byte[4];
	private int wordBufOff;
	private long byteCount;

	protected BlockDigest() {
	}

	protected BlockDigest( BlockDigest t ) {
		System.arraycopy( t.wordBuf, 0, wordBuf, 0, wordBuf.length );
		wordBufOff = t.wordBufOff;
		byteCount = t.byteCount;
	}

	public void writeByte( byte b ) {
		wordBuf[wordBufOff++] = b;
		if( wordBufOff == wordBuf.length ) {
			processBlock( wordBuf, 0 );
			wordBufOff = 0;
		}
		byteCount++;
	}

	public void writeBytes( byte[] in, int inOff, int len ) {
		for( int i = 0; i < len; i++ )
			writeByte( in[inOff + i] );
	}

	/**
	 * Pads the message (a 1 bit, zeros, the bit length) and processes the last block.
	 */
	public void finish() {
		long bitLength = byteCount << 3;

		writeByte( (byte) 128 );
		while( wordBufOff != 0 )
			writeByte( (byte) 0 );

		processLength( bitLength );
		finishBlock();
	}

	public void reset() {
		byteCount = 0;
		wordBufOff = 0;
		for( int i = 0; i < wordBuf.length; i++ )
			wordBuf[i] = 0;
	}

	/** Returns the size of the digest in bytes. */
	public abstract int getCount();

	/** Writes the digest to {@code out} and resets; returns its size. */
	public abstract int fillBuffer( byte[] out, int outOff );

	protected abstract void processBlock( byte[] in, int inOff );

	protected abstract void processLength( long bitLength );

	protected abstract void finishBlock();
}
