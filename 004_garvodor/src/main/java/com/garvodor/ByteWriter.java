package com.garvodor;

/**
 * Provides writing for bytes, shorts, ints and UTF8 strings to a byte buffer.
 *
 */
public class ByteWriter
{
	/**
	 * Backing array; only the first length bytes hold written content, the rest is spare capacity.
	 */
	byte[] data;
	/**
	 * Current write position, which is also the number of bytes written.
	 */
	int length;

	public ByteWriter() {
		data = new byte[64];
	}

	public ByteWriter( int initialCap ) {
		data = new byte[ initialCap ];
	}

	/**
	 * Wraps the array as already full, so the first put grows into a new, larger copy.
	 */
	ByteWriter( byte[] data ) {
		this.data = data;
		length = data.length;
	}

	public ByteWriter put1( int b ) {
		int myLength = length;
		if( myLength +1 > data.length )
			ensureCapacity( 1 );
		data[myLength++] = (byte) b;
		length = myLength;
		return this;
	}

	final ByteWriter put2( int b1, int b2 ) {
		int myLength = length;
		if( myLength +2 > data.length )
			ensureCapacity( 2 );
		byte[] myData = data;
		myData[myLength++] = (byte) b1;
		myData[myLength++] = (byte) b2;
		length = myLength;
		return this;
	}

	/**
	 * Writes the low 16 bits big-endian: 0x1234 gives 0x12, then 0x34. Higher bits are dropped.
	 */
	public ByteWriter put2( int v ) {
		int myLength = length;
		if( myLength +2 > data.length )
			ensureCapacity( 2 );
		byte[] myData = data;
		myData[myLength++] = (byte) (v >>> 8);
		myData[myLength++] = (byte) v;
		length = myLength;
		return this;
	}

	final ByteWriter put3( int b, int v ) {
		int myLength = length;
		if( myLength + 3 > data.length )
			ensureCapacity( 3 );
		byte[] myData = data;
		myData[myLength++] = (byte) b;
		myData[myLength++] = (byte) (v >>> 8);
		myData[myLength++] = (byte) v;
		length = myLength;
		return this;
	}

	final ByteWriter put4( int b1, int b2, int v ) {
		int myLength = length;
		if( myLength + 4 > data.length )
			ensureCapacity( 4 );
		byte[] myData = data;
		myData[myLength++] = (byte) b1;
		myData[myLength++] = (byte) b2;
		myData[myLength++] = (byte) (v >>> 8);
		myData[myLength++] = (byte) v;
		length = myLength;
		return this;
	}

	public ByteWriter put4( int v ) {
		int myLength = length;
		if( myLength + 4 > data.length )
			ensureCapacity( 4 );
		byte[] myData = data;
		myData[myLength++] = (byte) (v >>> 24);
		myData[myLength++] = (byte) (v >>> 16);
		myData[myLength++] = (byte) (v >>> 8);
		myData[myLength++] = (byte) v;
		length = myLength;
		return this;
	}

	final ByteWriter put5( int b, int s1, int s2 ) {
		int myLength = length;
		if( myLength + 5 > data.length )
			ensureCapacity( 5 );
		byte[] myData = data;
		myData[myLength++] = (byte) b;
		myData[myLength++] = (byte) (s1 >>> 8);
		myData[myLength++] = (byte) s1;
		myData[myLength++] = (byte) (s2 >>> 8);
		myData[myLength++] = (byte) s2;
		length = myLength;
		return this;
	}

	/**
	 * Big-endian: the high 32 bits are written first.
	 */
	public ByteWriter put8( long v ) {
		int myLength = length;
		if( myLength + 8 > data.length )
			ensureCapacity( 8 );
		byte[] myData = data;
		int v1 = (int) (v >>> 32);
		myData[myLength++] = (byte) (v1 >>> 24);
		myData[myLength++] = (byte) (v1 >>> 16);
		myData[myLength++] = (byte) (v1 >>> 8);
		myData[myLength++] = (byte) v1;
		int v2 = (int) v;
		myData[myLength++] = (byte) (v2 >>> 24);
		myData[myLength++] = (byte) (v2 >>> 16);
		myData[myLength++] = (byte) (v2 >>> 8);
		myData[myLength++] = (byte) v2;
		length = myLength;
		return this;
	}

	/**
	 * Fast writing of UTF8 strings, prefixed by a 2 byte length.
	 * Falls back to {@link #encodeUTF8(String, int, int)} at the first non-ASCII character.
	 * Throws an {@link IllegalArgumentException} if the string is longer than {@code 65535} characters.
	 */
	public ByteWriter putUTF8( String str ) {
		int strLength = str.length();
		if( strLength > 65535 )
			throw new IllegalArgumentException( "UTF8 string too large" );

		int myLength = length;
		// Reserves one byte per char; the non-ASCII path grows the buffer further itself.
		if( myLength + 2 + strLength > data.length )
			ensureCapacity( 2 + strLength );
		byte[] myData = data;
		myData[myLength++] = (byte) (strLength >>> 8);
		myData[myLength++] = (byte) strLength;
		for( int i = 0; i < strLength; i++ ) {
			char c = str.charAt( i );
			// NUL also takes the slow path, which encodes it as the two bytes 0xC0 0x80.
			if( c < 1 || c > 0x7f ) {
				// slow case for non ASCII chars
				length = myLength;
				return encodeUTF8( str, i, 65535 );
			}
			myData[myLength++] = (byte) c;
		}
		length = myLength;
		return this;
	}

	/**
	 * Full UTF8 encoder for the characters starting at {@code fromIndex}.
	 * Updates the 2 byte length written before the string.
	 * Returns this {@link ByteWriter}.
	 */
	final ByteWriter encodeUTF8( String str, int fromIndex, int maxSize ) {
		int strLength = str.length();
		// Chars before fromIndex were all ASCII, one byte each. For "aé" from index 1, this gives
		// 1 + 2 = 3.
		int len = fromIndex;
		for( int i = fromIndex; i < strLength; i++ ) {
			char c = str.charAt( i );
			if( c >= 1 && c <= 0x7f )
				len++;
			else if( c <= 0x7ff )
				len += 2;
			else
				len += 3;
		}
		// The limit is checked in encoded bytes, since the prefix holds the byte count.
		if( len > maxSize )
			throw new IllegalArgumentException( "UTF8 string too large" );

		// The prefix sits two bytes before the fromIndex ASCII bytes already written.
		int lengthIndex = length - fromIndex - 2;
		if( lengthIndex >= 0 ) {
			data[lengthIndex] = (byte) (len >>> 8);
			data[lengthIndex +1] = (byte) len;
		}

		if( length + len - fromIndex > data.length )
			ensureCapacity( len - fromIndex );
		int myLength = length;
		// Each char is encoded on its own, so a surrogate pair takes six bytes.
		for( int i = fromIndex; i < strLength; i++ ) {
			char c = str.charAt( i );
			if( c >= 1 && c <= 0x7f )
				data[myLength++] = (byte) c;
			else if( c <= 0x7ff ) {
				data[myLength++] = (byte) (0xc0 | ((c >> 6) & 0x1f));
				data[myLength++] = (byte) (0x80 | (c & 0x3f));
			} else {
				data[myLength++] = (byte) (0xe0 | ((c >> 12) & 0x0f));
				data[myLength++] = (byte) (0x80 | ((c >> 6) & 0x3f));
				data[myLength++] = (byte) (0x80 | (c & 0x3f));
			}
		}
		length = myLength;
		return this;
	}

	/**
	 * Copies {@code count} bytes from {@code b} to the current buffer at the
	 * current write position.
	 */
	public ByteWriter putByteArray( byte[] b, int off, int count ) {
		if( length + count > data.length )
			ensureCapacity( count );
		// A null source still advances the position by count, leaving those bytes unwritten.
		if( b != null )
			System.arraycopy( b, off, data, length, count );
		length += count;
		return this;
	}

	//---- private ------------------------------------------------------------

	/**
	 * Ensures that the {@link #data byte array} has enough space to write
	 * {@code count} additional bytes (from the current write position).
	 * If there is not enough space, a new byte array is created.
	 */
	private void ensureCapacity( int count ) {
		// Doubles the size, or takes exactly the needed size if that is larger: 64 bytes, length
		// 60 and 100 more gives 160.
		int newCap = 2 * data.length;
		int neededCap = length + count;
		if( newCap < neededCap )
			newCap = neededCap;

		byte[] newData = new byte[ newCap ];
		System.arraycopy( data, 0, newData, 0, length );
		data = newData;
	}
}
