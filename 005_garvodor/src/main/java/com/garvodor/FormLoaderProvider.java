package com.garvodor;

/**
 * Creates the loaders of forms of other designers (e.g. NetBeans or IntelliJ forms) for conversion.
 */
interface FormLoaderProvider
{
	boolean acceptsFile( BeanSource src );
	String getFormatName( FormLoader formLoader );
	FormLoader createLoader( String genSource, BeanSource src, FormProject context, ClassLoader loader );
}
