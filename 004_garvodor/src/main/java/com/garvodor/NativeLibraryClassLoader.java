package com.garvodor;

import java.io.File;

/**
 * Class loader that searches native libraries in the library paths first.
 */
class NativeLibraryClassLoader
	extends ClassPathClassLoader
{
	NativeLibraryClassLoader(String[] classpath, ClassLoader parent) {
		super(classpath, null, null, parent);
	}

	@Override
	protected String findLibrary(String libname) {
		// first search in library paths
		for (String libPath : AppContext.getInstance().getPaletteCategories()) {
			// Adds the platform prefix and suffix, e.g. foo becomes libfoo.so or foo.dll. The
			// first existing match wins.
			File file = new File(libPath, System.mapLibraryName(libname));
			if(file.exists())
				return file.getAbsolutePath();
		}

		// then call super implementation of findLibrary()
		return super.findLibrary(libname);
	}
}
