package com.garvodor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import javax.swing.Timer;

/**
 * A cached jar file. Stores the entry names and the manifest Class-Path
 * of the jar file in memory.
 *
 * The underlying jar file is opened on demand and closed by a shared
 * timer two seconds after its last use.
 */
class CachedJarFile {

	// Set of jar files which had been used since the timer
	// last restarted.
	private static IdentityHashMap<CachedJarFile,Object> openJars;

	// null if we aren't waiting on any jars to be closed
	private static Timer closeTimer;

	private final File file;
	private final File[] classPathFiles; // Class-Path from manifest
	private JarFile jarFile;
	private HashSet<String> entryNames;

	CachedJarFile(File file) throws IOException {
		this.file = file;

		// open jar file (also checks if jar file is valid)
		open();

		try {
			// get files from manifest class path
			File[] classPathFiles = null;
			Manifest manifest = jarFile.getManifest();
			if (manifest != null) {
				String classPath = manifest.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
				if (classPath != null) {
					StringTokenizer st = new StringTokenizer(classPath);
					int count = st.countTokens();
					// Class-Path tokens are separated by whitespace.
					classPathFiles = new File[count];

					// paths in class path are relative to parent directory
					File parentDir = file.getParentFile();

					// get files from class path
					for (int i = 0; st.hasMoreElements(); i++) {
						String name = st.nextToken();
						// E.g. "lib/x.jar" in /app/main.jar resolves to /app/lib/x.jar.
						classPathFiles[i] = new File(parentDir, name);
					}
				}
			}
			this.classPathFiles = classPathFiles;
		} catch (IllegalStateException ex) {
			// A JarFile closed in the meantime throws IllegalStateException; callers only handle
			// IOException.
			throw new IOException(ex.getMessage());
		} finally {
			// schedule deferred close of jar file
			scheduleClose();
		}
	}

	/**
	 * Opens the underlying jar file, if it isn't already opened.
	 * Must be called from the constructor and within synchronized methods.
	 */
	private void open() throws IOException {
		// jarFile is checked and set without its own lock, while the timer closes it from another
		// thread; callers must hold this object's lock.
		if (jarFile != null)
			return;

		jarFile = new JarFile(file);
	}

	/**
	 * Tries to close the underlying jar file, if it is open.
	 */
	private synchronized void close() {
		if (jarFile == null)
			return;

		try {
			jarFile.close();
		} catch (IOException ex) {
			// ignore
		}

		jarFile = null;
	}

	synchronized boolean containsEntry(String name) {
		if (entryNames == null) {
			try {
				open();

				int entrySize = jarFile.size();
				// Capacity of size plus a third keeps the default 0.75 load factor from forcing a
				// rehash, e.g. 300 entries give 400.
				entryNames = new HashSet<>(entrySize + entrySize / 3);

				for (Enumeration<JarEntry> je = jarFile.entries(); je.hasMoreElements(); ) {
					JarEntry jarEntry = je.nextElement();
					entryNames.add(jarEntry.getName());
				}
			} catch (IOException | IllegalStateException ex) {
				return false;
			} finally {
				// we must set empty entry name set to avoid that we read
				// corrupt files every time a resource is requested
				if (entryNames == null)
					entryNames = new HashSet<>();

				// always schedule close so that the jar file does not stay open
				scheduleClose();
			}
		}
		// Entry names are read once, so later lookups need no open file.
		return entryNames.contains(name);
	}

	/**
	 * Read a full entry from the jar file.
	 *
	 * @param entryName
	 *
	 * @return the input stream for the entry
	 */
	synchronized InputStream readEntry(String entryName)
			throws IOException
	{
		// open the JAR file
		open();

		try {
			JarEntry jarEntry = jarFile.getJarEntry(entryName);
			if (jarEntry == null)
				throw new IOException(entryName);

			// Reading fully into memory keeps the stream usable after the timer closes the jar.
			byte[] data = StreamUtils.readResource(jarFile.getInputStream(jarEntry));
			return new ExposedByteArrayInputStream(data);
		} catch (IllegalStateException ex) {
			throw new IOException(ex.getMessage());
		} finally {
			// always schedule close so that the jar file does not stay open
			scheduleClose();
		}
	}

	/**
	 * Get the uncompressed size of an entry in the jar file.
	 *
	 * @param entryName
	 *
	 * @return the size in bytes, or -1 if the jar entry doesn't exist and/or
	 *         couldn't be read
	 */
	synchronized int getEntrySize(String entryName) {
		try {
			// open the JAR file
			open();

			// get the entry
			JarEntry jarEntry = jarFile.getJarEntry(entryName);
			if (jarEntry == null)
				return -1;

			// return the (uncompressed) size of the entry
			return (int) jarEntry.getSize();
		} catch (IOException | IllegalStateException ex) {
			// ignore
			return -1;
		} finally {
			// always schedule close so that the jar file does not stay open
			scheduleClose();
		}
	}

	/**
	 * Return the files or directories referenced in the Class-Path attribute
	 * of the manifest file. This method may return <tt>null</tt>. The returned
	 * array must not be modified.
	 *
	 * @return the list of files/directories or <tt>null</tt>
	 */
	File[] getClassPathFiles() {
		return classPathFiles;
	}

	/**
	 * Schedule a delayed close of all jars.
	 */
	private void scheduleClose() {
		// A jar that is not open needs no close.
		if (jarFile == null)
			return;

		synchronized (CachedJarFile.class) {
			// add jar to list of jar to close
			if (openJars == null)
				openJars = new IdentityHashMap<>();
			// The identity map serves as a set; the values are unused.
			openJars.put(this, null);

			if (closeTimer == null) {
				// create timer
				closeTimer = new Timer(2000, event -> closeIdleJars());
				closeTimer.setRepeats(false);
				closeTimer.start();
			} else
				closeTimer.restart();
		}
	}

	/**
	 * Close all jars that are in the Set of open jars.
	 * Called by a Swing timer two seconds after the last use.
	 */
	private static void closeIdleJars() {
		CachedJarFile[] jars;
		synchronized (CachedJarFile.class) {
			// stop timer
			if (closeTimer != null) {
				closeTimer.stop();
				closeTimer = null;
			}

			// stop if no jars to close
			if (openJars == null)
				return;

			// clear list of open jars and close them all
			jars = openJars.keySet().toArray(new CachedJarFile[openJars.size()]);
			// The set is taken under the class lock, and the jars are closed outside it, because
			// close takes each jar's own lock. A jar used again later schedules itself anew.
			openJars = null;
		}
		for (CachedJarFile jar : jars)
			jar.close();

		// all jars have been closed, clean up the cache
		JarFileCache.purgeCache();
	}
}
