/*
 * Parses a compact layout spec string made of '[', '.', '*' and ';'-terminated decimal sizes into
 * a byte array, reads tokens back by index, and can render them as text or copy the bytes into a
 * ByteArrayBuilder. The array holds a pair count at offset, followed by one type byte and one
 * value byte per token.
 */
package com.garvodor;

public final class CompactLayoutSpec
{
	public static final int TOKEN_OPEN = 0;
	public static final int TOKEN_DOT = 1;
	public static final int TOKEN_STAR = 2;
	public static final int TOKEN_SIZE = 3;

	private final byte[] data;
	private final int offset;

	CompactLayoutSpec( byte[] data, int offset ) {
		this.data = data;
		this.offset = offset;
	}

	public int getLength() {
		return data[offset];
	}

	public int getType( int index ) {
		return data[offset + 2 * index + 1];
	}

	public int getValue( int index ) {
		return data[offset + 2 * index + 2];
	}

	public static CompactLayoutSpec parse( String specs ) {
		if( specs == null || specs.length() == 0 )
			return null;

		int specLength = specs.length();
		ByteArrayBuilder b = new ByteArrayBuilder( specLength );
		// Patched after the loop with count / 2; because count includes this byte, 1 + 2n bytes
		// yield n, e.g. "[.12;" gives 7 bytes and a length of 3.
		b.addByte( 0 ); // dummy length

		for( int i = 0; i < specLength; ) {
			char c = specs.charAt( i++ );
			if( c == '[' )
				b.addPair( TOKEN_OPEN, 0 );
			else if( c == '.' )
				b.addPair( TOKEN_DOT, 0 );
			else if( c == '*' )
				b.addPair( TOKEN_STAR, 0 );
			else if( c >= '0' && c <= '9' ) {
				int value = c - '0';
				// A number runs until ';' or the end of the string, so "12" and "12;" both give a
				// size of 12; any other character throws.
				while( i < specLength ) {
					c = specs.charAt( i++ );
					if( c >= '0' && c <= '9' )
						value = value * 10 + (c - '0');
					else if( c == ';' )
						break;
					else
						throw new IllegalArgumentException();
				}
				b.addPair( TOKEN_SIZE, value );
			} else
				throw new IllegalArgumentException();
		}

		// set length
		b.bytes[0] = (byte) (b.count / 2);

		return new CompactLayoutSpec( b.bytes, 0 );
	}

	@Override
	public String toString() {
		int length = getLength();
		StringBuilder buf = new StringBuilder( length * 2 );
		for( int i = 0; i < length; i++ ) {
			switch( getType( i ) ) {
				case TOKEN_OPEN:
					buf.append( '[' );
					break;
				case TOKEN_DOT:
					buf.append( '.' );
					break;
				case TOKEN_STAR:
					buf.append( '*' );
					break;
				case TOKEN_SIZE:
					buf.append( getValue( i ) ).append( ';' );
					break;
				default:
					throw new AssertionError();
			}
		}
		return buf.toString();
	}

	/**
	 * A null spec is written as a single zero length byte; otherwise the length byte and its 2 *
	 * length token bytes are copied.
	 */
	static void write( CompactLayoutSpec spec, ByteArrayBuilder b ) {
		if( spec == null )
			b.addByte( 0 );
		else {
			// length + values
			int byteLength = spec.data[spec.offset] * 2 + 1;

			b.addBytes( spec.data, spec.offset, byteLength );
		}
	}
}
