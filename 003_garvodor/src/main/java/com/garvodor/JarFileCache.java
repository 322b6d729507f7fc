package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * A cache for jar (or zip) files.
 *
 * Jar files are kept in the cache until they are modified (according to
 * their last modification stamp and length), or no longer referenced.
 */
class JarFileCache {
	private JarFileCache() {}

	// static cache of jar file references
	private static final HashMap<String,WeakReference<CachedJarFile>> jarCache = new HashMap<>();

	/**
	 * Return a jar file handle either from the cache or a newly created
	 * one (if we have to).
	 *
	 * @param file the jar file
	 * @return the jar file from the cache
	 */
	synchronized static CachedJarFile getCachedJar(File file)
			throws IOException
	{
		// if unknown date, always create new jar and do not cache
		long lastModified = file.lastModified();
		// A stamp of 0 means the time is unknown, so a stamp-based key could not detect changes.
		if (lastModified == 0)
			return new CachedJarFile(file);

		// lookup jar in cache
		String key = file.getCanonicalPath() + '#' + lastModified + '&' + file.length();
		// Values are weak; handles nobody uses are collected, and purgeCache drops the cleared
		// references.
		WeakReference<CachedJarFile> jarRef = jarCache.get(key);
		if (jarRef != null) {
			CachedJarFile jar = jarRef.get();
			if (jar != null)
				return jar;
		}

		// not yet cached - create new entry
		CachedJarFile jar = new CachedJarFile(file);

		// store jar in cache
		jarCache.put(key, new WeakReference<>(jar));

		return jar;
	}

	/**
	 * Remove all entries from the cache whose values are garbage collected.
	 */
	synchronized static void purgeCache() {
		jarCache.values().removeIf(jarRef -> jarRef.get() == null);
	}
}
