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
 * Keeps a JAR usable while closing the underlying file about two seconds after the last access to
 * any archive.
 */
class JarArchive
{
	/**
	 * Used as an identity set of archives whose file may be open; the values are always null.
	 */
	private static IdentityHashMap<JarArchive,Object> openArchives;
	private static Timer closeTimer;

	private final File file;
	private final File[] classPath;

	private JarFile jar;
	private HashSet<String> entryNames;

	JarArchive( File file )
		throws IOException
	{
		this.file = file;

		ensureOpen();
		try {
			// extract class path from manifest attribute
			File[] classPath2 = null;
			Manifest manifest = jar.getManifest();
			if( manifest != null ) {
				String classPath = (String) manifest.getMainAttributes().getValue( Attributes.Name.CLASS_PATH );
				if( classPath != null ) {
					StringTokenizer st = new StringTokenizer( classPath );
					classPath2 = new File[st.countTokens()];
					int i = 0;
					// Class-Path entries are space separated and relative to the JAR's directory:
					// "lib/a.jar b.jar" beside /x/app.jar gives /x/lib/a.jar and /x/b.jar.
					File dir = file.getParentFile();
					while( st.hasMoreElements() ) {
						String name = st.nextToken();
						classPath2[i++] = new File( dir, name );
					}
				}
			}
			// Stays null when the manifest or its Class-Path attribute is missing.
			classPath = classPath2;
		} catch( IllegalStateException ex ) {
			// JAR file was closed
			throw new IOException( ex.getMessage() );
		} finally {
			scheduleClose();
		}
	}

	private void ensureOpen() throws IOException {
		if( jar != null )
			return;
		jar = new JarFile( file );
	}

	private synchronized void closeJar() {
		if( jar == null )
			return;

		IoUtils.closeQuietly( jar );
		jar = null;
	}

	synchronized boolean hasEntry( String name ) {
		if( entryNames == null ) {
			// create a hash set with all entries, may save some time for later checks
			try {
				ensureOpen();

				// create hash set for entry names
				int count = jar.size();
				// Sized so count names fit under the default 0.75 load factor without rehashing;
				// 300 entries give capacity 400.
				entryNames = new HashSet<>( count + count / 3 );

				// add all entry names
				for( Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements(); ) {
					JarEntry e = en.nextElement();
					entryNames.add( e.getName() );
				}
			} catch( IllegalStateException ex ) {
				return false;
			} catch( IOException ex ) {
				return false;
			} finally {
				// do not request again
				if( entryNames == null )
					entryNames = new HashSet<>();
				scheduleClose();
			}
		}

		return entryNames.contains( name );
	}

	synchronized InputStream openEntry( String name )
		throws IOException
	{
		ensureOpen();
		try {
			// get entry
			JarEntry je = jar.getJarEntry( name );
			if( je == null )
				throw new IOException( name );

			// read all bytes so that the stream stays readable after the JAR file is closed
			byte[] data = IoUtils.readAllBytes( jar.getInputStream( je ) );
			return new ByteArrayInput( data );
		} catch( IllegalStateException ex ) {
			// JAR file was closed
			throw new IOException( ex.getMessage() );
		} finally {
			scheduleClose();
		}
	}

	synchronized int getEntrySize( String name ) {
		try {
			ensureOpen();

			JarEntry je = jar.getJarEntry( name );
			if( je == null )
				return -1;

			// Also -1 when the size is unknown, since JarEntry.getSize reports -1 then.
			return (int) je.getSize();
		} catch( IOException ex ) {
			return -1;
		} catch( IllegalStateException ex ) {
			// ignore; JAR file was closed
			return -1;
		} finally {
			scheduleClose();
		}
	}

	File[] getClassPathFiles() {
		// Returns the internal array, not a copy; null without a Class-Path attribute.
		return classPath;
	}

	private void scheduleClose() {
		// if no JAR file is open (ensureOpen() could not create the JAR file) then do not
		// add to open archives list and do not start close timer
		if( jar == null )
			return;

		synchronized( JarArchive.class ) {
			// add this archive to the list of open archives
			if( openArchives == null )
				openArchives = new IdentityHashMap<>();
			openArchives.put( this, null );

			// start or restart JAR file close timer
			if( closeTimer == null ) {
				// One timer is shared by all archives and every access restarts it, so all of them
				// close 2000 ms after the latest access.
				closeTimer = new Timer( 2000, new ArchiveCloseTask( this ) );
				closeTimer.setRepeats( false );
				closeTimer.start();
			} else
				closeTimer.restart();
		}
	}

	static void closeAll() {
		JarArchive[] archives;
		// Only the snapshot is taken under the class lock; closeJar takes each archive's own lock
		// afterwards, avoiding the reverse of scheduleClose's order (archive lock, then class
		// lock).
		synchronized( JarArchive.class ) {
			// stop close timer
			if( closeTimer != null ) {
				closeTimer.stop();
				closeTimer = null;
			}

			// check whether there is a pending JAR file cleanup
			if( openArchives == null )
				return;
			archives = openArchives.keySet().toArray( new JarArchive[openArchives.size()] );
			openArchives = null;
		}

		// close JAR files
		for( JarArchive a : archives )
			a.closeJar();

		// remove JAR files from cache
		ArchiveCache.purgeCache();
	}
}
