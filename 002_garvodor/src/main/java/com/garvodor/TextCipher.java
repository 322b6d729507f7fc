package com.garvodor;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class TextCipher {
	private static final byte[]	keyBytes = {};
	private static final byte[]	encryptIv = {};
	private static final byte[]	decryptIv = {};
	private static CipherConfig encryptor;
	private static CipherConfig decryptor;

	public static byte[] encrypt( byte[] bytes, int off, int len ) {
		if( encryptor == null )
			encryptor = new CipherConfig( true, new KeyMaterial( keyBytes ), new KeyMaterial( encryptIv ) );

		ChunkCipher chunkBytes = new ChunkCipher();
		chunkBytes.init( true, encryptor );

		return processChunks( chunkBytes, bytes, off, len );
	}

	public static byte[] decrypt( byte[] bytes, int off, int len ) {
		if( decryptor == null )
			decryptor = new CipherConfig( false, new KeyMaterial( keyBytes ), new KeyMaterial( decryptIv ) );

		ChunkCipher chunkBytes = new ChunkCipher();
		chunkBytes.init( false, decryptor );

		return processChunks( chunkBytes, bytes, off, len );
	}

	private static byte[] processChunks( ChunkCipher chunkBytes, byte[] bytes, int off, int len ) {
		// avoid byte[] copy when processing small arrays
		int max = chunkBytes.getMaxChunkSize();
		if( len <= max )
			return chunkBytes.process( bytes, off, len );

		// process in multiple chunks
		ArrayList<byte[]> list = new ArrayList<>();
		for( int rest = len; rest > 0; ) {
			int plen = Math.min( rest, max );
			list.add( chunkBytes.process( bytes, off, plen ) );
			rest -= plen;
			off += plen;
		}

		// compute result length
		int resultLen = 0;
		for( byte[] b : list )
			resultLen += b.length;
		byte[] result = new byte[resultLen];

		// combine results
		int pos = 0;
		for( byte[] b : list ) {
			System.arraycopy( b, 0, result, pos, b.length );
			pos += b.length;
		}

		return result;
	}

	/**
	 * Returns ASCII-Base64 encoded string of encrypted text.
	 *
	 * @return s if s is an empty string or null
	 */
	public static String encryptString( String s ) {
		if( s == null || s.length() == 0 )
			return s;

		// encode text with UTF-8 character set
		byte[] bytes = s.getBytes( StandardCharsets.UTF_8 );

		// encrypt text
		bytes = encrypt( bytes, 0, bytes.length );

		// encode Base64
		bytes = Base64Codec.encode( bytes );

		// convert to string (compatible to ASCII)
		return new String( bytes, StandardCharsets.UTF_8 );
	}

	/**
	 * Decodes and decrypts an ASCII-Base64 encoded, encrypted string.
	 *
	 * @return s if s is an empty string or null
	 */
	public static String decryptString( String s ) {
		if( s == null || s.length() == 0 )
			return s;

		// convert to bytes
		byte[] bytes = Base64Codec.decode( s );

		// decrypt bytes
		bytes = decrypt( bytes, 0, bytes.length );

		// decode UTF-8 character set
		return new String( bytes, StandardCharsets.UTF_8 );
	}
}
