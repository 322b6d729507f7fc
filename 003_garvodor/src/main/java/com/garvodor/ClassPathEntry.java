package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.util.jar.JarFile;

/**
 * One entry of class path or manifest class path.
 *
 * Stores information to test if file (or directory) has been modified.
 */
class ClassPathEntry {

	private final File file;
	private final ResourceRoot2 source;

	/**
	 * Create an entry for the given file, which may be a directory or a zip
	 * or jar file.
	 *
	 * @param file the file or directory
	 */
	ClassPathEntry(File file) {
		this.file = file;

		// A path that is neither a file nor a directory, or a file that cannot be opened as a jar,
		// leaves source null. Such an entry finds no resources and has no manifest roots.
		ResourceRoot2 source = null;
		try {
			if (file.isFile())
				source = new JarSource(file);
			else if (file.isDirectory())
				source = new DirectorySource(file);
		} catch (IOException ex) {
			// entry unknown
		}
		this.source = source;
	}

	/**
	 * Retrieve a resource by name from this entry.
	 *
	 * @param name the resource name (slash-separated)
	 * @return a Resource object, or null if not found
	 */
	Resource getResource(String name) {
		return (source != null) ? source.findResource(name) : null;
	}

	/**
	 * Tests if the entry has changed: either the source was modified, or
	 * a file without source has become a readable jar file or a directory.
	 *
	 * @return true if changed
	 */
	boolean isValid() {
		if(source != null)
			return source.isAvailable();

		// file does not exist or is not a directory or a jar file

		if (file.isFile()) {
			// The jar is opened only to test whether it is readable, and try-with-resources closes
			// it. A true result reports the entry as changed.
			try (JarFile jar = new JarFile(file)) {
				return true;
			} catch (IOException e) {
				return false;
			}
		}
		if (file.isDirectory())
			return true;

		return false;
	}

	/**
	 * Return the list of files or directories which are referenced from the
	 * Class-Path attribute of the manifest file.
	 *
	 * @return the list of files/directories
	 */
	File[] getManifestClassPath() {
		// Returns null when the entry has no source.
		return source != null ? source.getRoots() : null;
	}
}
