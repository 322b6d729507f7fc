/*
 * Exposes one jar file as a resource root: lookups test the cached jar's entry name set, reads go
 * through the shared CachedJarFile, and the length and timestamp recorded at construction show
 * whether the file has changed.
 */
package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * Defines the contents of a jar file.
 */
class JarSource extends ResourceRoot2 {
	private final File file;
	private final long lastModified;
	private final long length;
	final URL baseUrl;
	final CachedJarFile jarFile;
	final ResourceURLStreamHandler handler;

	JarSource(File file) throws IOException {
		this.file = file;
		this.lastModified = file.lastModified();
		this.length = file.length();
		// The base URL ends in !/ so that entry names resolve under the jar root, as in
		// jar:file:/lib/x.jar!/a/B.class.
		this.baseUrl = new URL("jar", "", -1, file.toURI().toURL() + "!/");
		this.jarFile = JarFileCache.getCachedJar(file);
		this.handler = new ResourceURLStreamHandler(jarFile);
	}

	@Override
	Resource findResource(String name) {
		return jarFile.containsEntry(name) ? new JarResource(this, name) : null;
	}

	/**
	 * Returns true when the file differs from its construction state.
	 */
	@Override
	boolean isAvailable() {
		// check last modified and file length
		return file.lastModified() != lastModified || file.length() != length;
	}

	@Override
	File[] getRoots() {
		return jarFile.getClassPathFiles();
	}
}
