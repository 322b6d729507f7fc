/*
 * Declares a byte sink: count, single and ranged writes, buffer filling, reset.
 */
package com.garvodor;

public interface ByteSink {
	int getCount();

	void writeByte(byte b);

	void writeBytes(byte[] bytes, int off, int len);

	int fillBuffer(byte[] buffer, int maxLength);

	void reset();
}
