package com.garvodor;

/**
 * Specifies the interface for codecs.
 * A codec has a major version number and a minor version number.
 */
public interface Codec
{
	void init(boolean encrypt, Marker3 properties);

	/**
	 * @return major version number of codec
	 */
	int getMajorVersion();

	/**
	 * @return minor version number of codec
	 */
	int getMinorVersion();

	/**
	 * @param input     input
	 * @param inputOff  offset in input
	 * @param inputLen  number of bytes
	 */
	byte[] decompress(byte[] input, int inputOff, int inputLen)
		throws DefaultStringProperty;
}
