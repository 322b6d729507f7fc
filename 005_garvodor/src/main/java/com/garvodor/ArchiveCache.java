package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

class ArchiveCache
{
	private ArchiveCache() {}

	private static final HashMap<String, WeakReference<JarArchive>> cache = new HashMap<>();

	/**
	 * Opens the given archive or returns the previously opened one.
	 */
	static synchronized JarArchive open( File file )
		throws IOException
	{
		long lastModified = file.lastModified();
		// File.lastModified returns 0 for a missing or unreadable file; such archives are opened
		// but never cached.
		if( lastModified == 0 )
			return new JarArchive( file ); // file does not exist

		// form key to find cached JAR file
		String url = file.getCanonicalPath() + "#" + lastModified + '&' + file.length();

		// find cached JAR file
		WeakReference<JarArchive> ref = cache.get( url );
		if( ref != null ) {
			JarArchive jar = ref.get();
			if( jar != null )
				return jar;
		}

		// open and cache JAR file
		JarArchive jar = new JarArchive( file );
		// Held weakly so unused archives can be collected; purgeCache then removes the dead
		// entries.
		cache.put( url, new WeakReference<>( jar ) );
		return jar;
	}

	/**
	 * Removes all cache entries whose archives are no longer referenced.
	 */
	static synchronized void purgeCache() {
		for( Iterator<WeakReference<JarArchive>> it = cache.values().iterator(); it.hasNext(); ) {
			WeakReference<JarArchive> ref = it.next();
			if( ref.get() == null )
				it.remove();
		}
	}
}
