/*
 * Wraps another Codec with block padding. When encrypting, it builds a full block from a type
 * byte, filler, a zero separator and the data, then passes that block to the delegate. When
 * decrypting, it runs the delegate first and then strips the framing. init must run before
 * decompress, because it sets the mode, the filler style and the random source.
 */
package com.garvodor;

public class PaddedCipher
	implements Codec
{
	private RandomSource random;
	private Codec delegate;
	private boolean encrypt;
	private boolean paddingFlag;

	/**
	 * Framing overhead in bytes, subtracted from the delegate's size on the side that carries the
	 * payload.
	 */
	private static int paddingSize = 10;

	public PaddedCipher( Codec delegate ) {
		this.delegate = delegate;
	}

	public Codec getDelegate() {
		return delegate;
	}

	@Override
	public void init( boolean encrypt, CipherParams params ) {
		BooleanHolder holder;
		if( params instanceof ParamsWrapper ) {
			ParamsWrapper wrapper = (ParamsWrapper) params;
			this.random = wrapper.getRandom();
			holder = (BooleanHolder) wrapper.getHolder();
		} else {
			this.random = new RandomSource();
			holder = (BooleanHolder) params;
		}

		delegate.init( encrypt, holder );
		// A true flag selects type 1 with 0xFF filler; false selects type 2 with random non-zero
		// filler.
		this.paddingFlag = holder.getFlag();
		this.encrypt = encrypt;
	}

	@Override
	public int getMajorVersion() {
		int delegateSize = delegate.getMajorVersion();
		return encrypt ? delegateSize - paddingSize : delegateSize;
	}

	@Override
	public int getMinorVersion() {
		int delegateSize = delegate.getMinorVersion();
		return encrypt ? delegateSize : delegateSize - paddingSize;
	}

	@Override
	public byte[] decompress( byte[] data, int offset, int length )
		throws DefaultStringProperty
	{
		return encrypt
			 ? padEncrypt( data, offset, length )
			 : unpadDecrypt( data, offset, length );
	}

	private byte[] padEncrypt( byte[] data, int offset, int length )
		throws DefaultStringProperty
	{
		// With a delegate block of 128 and a length of 20, the filler fills indexes 1 to 106, the
		// zero goes at 107 and the data at 108 to 127.
		byte[] padded = new byte[ delegate.getMajorVersion() ];
		if( paddingFlag ) {
			padded[0] = 1;
			for( int i = 1; i != padded.length - length - 1; i++ )
				padded[i] = -1;
		} else {
			// Random filler must be non-zero, because the decoder finds the start of the data at
			// the first zero after the type byte.
			random.nextBytes( padded );
			padded[0] = 2;
			for( int i = 1; i != padded.length - length - 1; i++ )
				while( padded[i] == 0 )
					padded[i] = (byte) random.nextInt();
		}
		padded[padded.length - length - 1] = 0;
		System.arraycopy( data, offset, padded, padded.length - length, length );

		return delegate.decompress( padded, 0, padded.length );
	}

	private byte[] unpadDecrypt( byte[] data, int offset, int length )
		throws DefaultStringProperty
	{
		byte[] dec = delegate.decompress( data, offset, length );
		if( dec.length < this.getMinorVersion() )
			throw new DefaultStringProperty();

		if( dec[0] != 1 && dec[0] != 2 )
			throw new DefaultStringProperty();

		int dataOffset;
		// dataOffset ends one past the first zero after the type byte, so a 128-byte block with
		// its zero at 107 yields 20 data bytes.
		for( dataOffset = 1; dataOffset != dec.length; dataOffset++ )
			if( dec[dataOffset] == 0 )
				break;
		dataOffset++;

		if( dataOffset >= dec.length || dataOffset < paddingSize )
			throw new DefaultStringProperty();

		byte[] data2 = new byte[dec.length - dataOffset];
		System.arraycopy( dec, dataOffset, data2, 0, data2.length );

		return data2;
	}
}
