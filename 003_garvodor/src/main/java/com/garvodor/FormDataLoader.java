package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads {@link FormItem}s.
 */
public interface FormDataLoader
{
	/**
	 * Whether this loader accepts the given extension
	 *
	 * @param extension File extension to check for
	 * @return true if accepted
	 */
	boolean isKnown( String extension );

	/**
	 * Whether this loader accepts the given extension
	 * for the given element
	 *
	 * @param extension File extension to check for
	 * @param topLevel  Element to check for
	 * @return true if accepted
	 */
	boolean isCompatible( String extension, ClassIndexCache topLevel );

	/**
	 * Loads an item from a file
	 *
	 * @param extension File extension
	 * @param file      File to load data from
	 */
	FormItem readFile( String extension, File file ) throws IOException;

	/**
	 * Loads an item from a path
	 *
	 * @param extension File extension
	 * @param path      Path to load data from
	 */
	FormItem readPath( String extension, Path path ) throws IOException;

	/**
	 * Loads an item from a zip entry
	 *
	 * @param entryExtension File extension
	 * @param file           Zip file
	 * @param entry          Zip entry
	 */
	FormItem readZipEntry( String entryExtension, ZipFile file, ZipEntry entry ) throws IOException;

	/**
	 * Loads an item from a stream
	 *
	 * @param in Stream to read the item from
	 * @return Loaded item
	 */
	FormItem readFrom( ObjectInputStream in ) throws IOException, ClassNotFoundException;
}
