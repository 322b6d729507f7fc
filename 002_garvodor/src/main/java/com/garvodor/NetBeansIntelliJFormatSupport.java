package com.garvodor;

/**
 * Support for loading forms in the NetBeans and IntelliJ IDEA formats.
 *
 *
 */
public class NetBeansIntelliJFormatSupport
	implements FormFileType
{
	public static final NetBeansIntelliJFormatSupport instance = new NetBeansIntelliJFormatSupport();

	private NetBeansIntelliJFormatSupport() {
	}

	@Override
	public boolean accepts( FileEntry file ) {
		// Checks only the extension; createDocument then inspects the content.
		return file.getName().endsWith( ".form" );
	}

	@Override
	public String getFormatName( FormLoader2 document ) {
		try
		{
			// The document's class decides the name; any other type gives null.
			return (document instanceof ClassLoaderContext)
				? "NetBeans"
				: (document instanceof IntelliJFormDocument)
					? "IntelliJ IDEA"
					: null;
		} catch( Exception e ) {
			// fail safe
			return null;
		}
	}

	/**
	 * Throws IllegalArgumentException for a file that does not end in ".form" or whose text
	 * matches neither format.
	 */
	@Override
	public FormLoader2 createDocument( String text, FileEntry file, FormProject project, ClassLoader classLoader ) {
		// test whether is is a NetBeans or an IntelliJ form
		if( file.getName().endsWith( ".form" ) ) {
			// NetBeans is tested first, so text matching both formats loads as NetBeans.
			if( ClassLoaderContext.isNetBeansForm( text ) )
				return new ClassLoaderContext( file, project, classLoader );
			else if( IntelliJFormDocument.isIntelliJForm( text ) )
				return new IntelliJFormDocument( text, file, project, classLoader );
		}

		// oops, not a NetBeans or IntelliJ IDEA form
		throw new IllegalArgumentException( "Not a NetBeans or IntelliJ IDEA form file." );
	}
}
