/*
 * Reads class files from the file system, an NIO path or a zip entry into ClassInfo items, and
 * restores them from an object stream. Every stream-based read reuses the one ClassFileScanner
 * owned by this loader. The name checks decide which entries are turned into items, and the
 * container passed to isCompatible must be a ClassNameCache.
 */
package com.garvodor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Bridge between ClassNameCache and ClassFileScanner.
 */
class ClassFileLoader
	implements FormDataLoader
{
	private final ClassFileScanner scanner;

	ClassFileLoader() {
		scanner = new ClassFileScanner();
	}

	@Override
	public boolean isKnown( String entryName ) {
		// Returns true for any entry whose name does not end in ".class", so only class files
		// remain for isCompatible and the read methods.
		return !entryName.endsWith( ".class" );
	}

	@Override
	public boolean isCompatible( String entryName, FormElement container ) {
		// Assumes a ".class" suffix: "java/util/Map$Entry.class" becomes "java.util.Map$Entry"
		// before the anonymous and excluded-name checks.
		String className = entryName.substring( 0, entryName.length() - ".class".length() )
			.replace( '/', '.' );

		return ClassFileScanner.isAnonymous( className ) ||
			   ((ClassNameCache) container).isExcludedName( className );
	}

	@Override
	public FormItem readFile( String file, File fileHandle )
		throws IOException
	{
		// The scanner is shared by all reads of this loader, so ClassInfo copies its results out
		// before the next read.
		return new ClassInfo( new FileInputStream( fileHandle ), scanner );
	}

	@Override
	public FormItem readPath( String file, Path path )
		throws IOException
	{
		return new ClassInfo( Files.newInputStream( path ), scanner );
	}

	@Override
	public FormItem readZipEntry( String file, ZipFile zip, ZipEntry entry )
		throws IOException
	{
		return new ClassInfo( zip.getInputStream( entry ), scanner );
	}

	@Override
	public FormItem readFrom( ObjectInputStream in )
		throws IOException, ClassNotFoundException
	{
		return new ClassInfo( in );
	}
}
