/*
 * Declares byte writing, reading into arrays, an available count and reset.
 */
package com.garvodor;

public interface ByteCoder
{
	int available();

	void writeByte( byte b );

	void writeBytes( byte[] bs, int i, int n );

	int readBytes( byte[] bs, int i );

	void reset();
}
