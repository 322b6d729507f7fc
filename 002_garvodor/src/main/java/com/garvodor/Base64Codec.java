package com.garvodor;

import java.util.Base64;

/**
 * Base64 decoding of bytes; line breaks in the input are ignored.
 */
public class Base64Codec
{
	public static byte[] decode( byte[] data ) {
		return Base64.getMimeDecoder().decode( data );
	}
}
