/*
 * Produces form items from files, paths, ZIP entries or an object stream. File, path and ZIP
 * readers wrap the opened input stream in a FormFileImpl together with one resource class loader,
 * which is built at construction from the owner's project. Every name except one ending in .jfd
 * counts as known, and isCompatible always answers false, so an earlier result is never reused.
 */
package com.garvodor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Entry reader that creates form files (for all but .jfd files) using
 * a class loader of the owner's project. Entries are never cached.
 */
class FormLoaderFactory
	implements FormDataLoader
{
	final FormCacheBase owner;
	private final ClassLoader classLoader;

	FormLoaderFactory( FormCacheBase owner ) {
		this.owner = owner;
		// Built once here and shared by every item this factory reads from a file, path or ZIP
		// entry.
		this.classLoader = new ResourceClassLoader(
			ClassLoaderRegistry.getLoader( owner.getProject() ) );
	}

	@Override
	public boolean isKnown( String name ) {
		// The test is a case-sensitive suffix match, so a name such as A.JFD still counts as
		// known.
		return !name.endsWith( ".jfd" ); // accept only Java source files
	}

	@Override
	public boolean isCompatible( String name, ClassIndexCache byName ) {
		// never cached
		return false;
	}

	@Override
	public FormItem readFile( String name, File file )
		throws FileNotFoundException
	{
		return new FormFileImpl(
			name, new FileInputStream( file), classLoader );
	}

	@Override
	public FormItem readPath( String name, Path path )
		throws IOException
	{
		return new FormFileImpl(
			name, Files.newInputStream( path ), classLoader );
	}

	@Override
	public FormItem readZipEntry( String name, ZipFile zip, ZipEntry entry )
		throws IOException
	{
		return new FormFileImpl(
			name, zip.getInputStream(entry), classLoader );
	}

	@Override
	public FormItem readFrom( ObjectInputStream in )
		throws IOException, ClassNotFoundException
	{
		// Restores an item from the serialized stream; unlike the other readers, it passes no
		// class loader.
		return new FormFileImpl( in );
	}
}
