/*
 * Walks a file tree and turns each matching file into a FormItem appended to the shared results
 * list. It skips paths the loader already knows, paths the cache reports as compatible, and paths
 * outside the requested packages.
 */
package com.garvodor;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;

class ClassFileVisitor extends SimpleFileVisitor<Path>
{
	final ArrayList<FormItem> results;

	final ClassIndexCache cache;
	final FormDataLoader source;
	final String[] packages;

	int visited = 0;
	/**
	 * Captured at construction, so the visitor must be created on the thread that runs the walk
	 * for the interrupt check to see that thread.
	 */
	Thread thread = Thread.currentThread();

	ClassFileVisitor( ClassIndexCache cache, FormDataLoader source, String[] packages, ArrayList<FormItem> results ) {
		this.cache = cache;
		this.source = source;
		this.packages = packages;
		this.results = results;
	}

	@Override
	public FileVisitResult visitFile( Path file, BasicFileAttributes attrs ) {
		// Interruption is polled only on every 1024th file, to keep the check cheap; the mask test
		// works because 1024 is a power of two.
		visited++;

		// stop if thread was interrupted
		if( (visited & (1024-1)) == 0 && thread.isInterrupted() )
			return null;

		// strip source prefix from file path
		String path = file.subpath( 2, file.getNameCount() ).toString();

		// filter paths
		if( source.isKnown( path ) )
			return FileVisitResult.CONTINUE;
		if( source.isCompatible( path, cache ) )
			return FileVisitResult.CONTINUE;
		if( !ClassIndexCache.matchesPackage( packages, path ) )
			return FileVisitResult.CONTINUE;

		// A file that fails to read is dropped, so one bad file does not end the walk.
		try {
			FormItem entry = source.readPath( path, file );
			results.add( entry );
		} catch( IOException | RuntimeException ex ) {
			// ignore
		}

		return FileVisitResult.CONTINUE;
	}
}
