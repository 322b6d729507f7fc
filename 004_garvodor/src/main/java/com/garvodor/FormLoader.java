package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Interface for loading of form files.
 */
public interface FormLoader
{
	/**
	 * Checks if a file is a form file.
	 *
	 * @param  fileName  the file name
	 * @return <code>true</code> if it is a form file
	 */
	boolean isFormFile( String fileName );

	/**
	 * Checks if a form file is accepted for loading.
	 *
	 * @param  fileName  the file name
	 * @param  context  the load context
	 * @return <code>true</code> if the form can be loaded
	 */
	boolean accepts( String fileName, FormLoadContext context );

	/**
	 * Loads a form from a file.
	 *
	 * @param  fileName  the file name
	 * @param  file  the file to be loaded
	 * @return the loaded form.
	 * @throws IOException if the file could not be loaded
	 */
	LoadedForm load( String fileName, File file )
		throws IOException;

	/**
	 * Loads a form from a file.
	 *
	 * @param  fileName  the file name
	 * @param  file  the file to be loaded
	 * @return the loaded form.
	 * @throws IOException if the file could not be loaded
	 */
	LoadedForm load( String fileName, Path file )
		throws IOException;

	/**
	 * Loads a form from a zip file entry.
	 *
	 * @param  fileName  the file name
	 * @param  zip  the zip file to be loaded
	 * @param  zipEntry  the entry in the zip file
	 * @return the loaded form.
	 * @throws IOException if the file could not be loaded
	 */
	LoadedForm load( String fileName, ZipFile zip, ZipEntry zipEntry )
		throws IOException;

	/**
	 * Loads a form from a specified input stream.
	 *
	 * @param  in  the input stream to be loaded
	 * @return the loaded form.
	 * @throws IOException if the file could not be loaded
	 */
	LoadedForm load( ObjectInputStream in )
		throws IOException, ClassNotFoundException;
}
