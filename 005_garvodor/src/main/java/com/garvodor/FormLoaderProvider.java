package com.garvodor;

/**
 * Creates the loaders of forms of other designers (e.g. NetBeans or IntelliJ forms) for conversion.
 */
interface FormLoaderProvider
{
	boolean acceptsFile( FileEntry src );
	String getFormatName( FormLoader formLoader );
	FormLoader createLoader( String genSource, FileEntry src, FormProject context, ClassLoader loader );
}
