/*
 * Single shared instance that picks a form converter for ".form" files. createConverter tests the
 * generated source against NetBeansFormLoader first and then against IntelliJFormLoader. It throws
 * IllegalArgumentException when neither the name nor the content fits. describeConverter maps
 * either loader type to its display name, or returns null for any other type.
 */
package com.garvodor;

/**
 * Singleton factory for creating NetBeans or IntelliJ IDEA form loaders.
 */
public class FormSupportFactory
		implements FormConverterProvider {

	public static final FormSupportFactory INSTANCE = new FormSupportFactory();

	private FormSupportFactory() {
	}

	@Override
	public boolean canConvert( FileEntry src ) {
		return src.getName().endsWith( ".form" );
	}

	@Override
	public String describeConverter( FormConverter formLoader ) {
		try {
			if( formLoader  instanceof NetBeansFormLoader )
				return "NetBeans";
			else if( formLoader  instanceof IntelliJFormLoader )
				return "IntelliJ IDEA";
			else
				return null;
		} catch( Exception ex ) { // ignore
			return null;
		}
	}

	@Override
	public FormConverter createConverter( String genSource, FileEntry src, FormProject context, ClassLoader loader ) {
		if( !src.getName().endsWith( ".form" ) )
			throw new IllegalArgumentException( "Not a NetBeans or IntelliJ IDEA form file." );

		// canConvert checks only the extension, so a ".form" file that passes it can still be
		// rejected here when neither source check matches.
		if( NetBeansFormLoader.isNetBeansForm( genSource ) )
			return new NetBeansFormLoader( src, context, loader );
		if( IntelliJFormLoader.isIntelliJForm( genSource ) )
			return new IntelliJFormLoader( genSource, src, context, loader );

		throw new IllegalArgumentException( "Not a NetBeans or IntelliJ IDEA form file." );
	}
}
