package com.garvodor;

import java.io.File;

/**
 * The default class loader that uses the global classpath.
 */
class DefaultClassLoader
		extends ClassPathClassLoader
{
	/**
	 * Create a new instance with the default class loader settings.
	 *
	 * @param directories the global classpath
	 * @param parent the parent of this class loader
	 */
	DefaultClassLoader( String[] directories, ClassLoader parent ) {
		// Only the global directories; no classpath entries or source folders.
		super( directories, null, null, parent );
	}

	//---- JDK ClassLoader methods -------------------------------------------

	/**
	 * Overwrite the {@code findLibrary} method to support user defined directories for
	 * native libraries. If the library is not found within these folders the result of
	 * the super implementation is returned.
	 *
	 * @param libname the name of the requested library
	 * @return the absolute path name of the shared library or {@code null}
	 */
	@Override
	protected String findLibrary( String libname ) {
		// Library folders are searched in order and the first existing file wins;
		// System.mapLibraryName turns e.g. "foo" into the platform file name.
		for( String folderName : AppContext.getInstance().getPaletteCategories() ) {
			File file = new File( folderName, System.mapLibraryName( libname ) );
			if( file.exists() )
				return file.getAbsolutePath();
		}
		// Falls back to the JDK lookup when no library folder has the file.
		return super.findLibrary( libname );
	}
}
