/*
 * Wraps a JAR file that opens lazily and closes after a shared delay. The constructor opens the
 * jar and resolves the manifest's Class-Path against the jar's directory. containsEntry, openEntry
 * and getEntrySize reopen the JarFile on demand and end with scheduleClose, which registers the
 * archive and restarts a two-second Swing timer. When the timer fires, closeAll closes every
 * registered archive at once and purges ArchiveCache. A "zip file closed" IllegalStateException
 * becomes an IOException or a failure value.
 */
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

class JarArchive
{
	/**
	 * Archives accessed recently.  All of them are closed together
	 * some time after the last access.
	 */
	private static IdentityHashMap<JarArchive,Object> openArchives;
	/**
	 * Shared by all archives; null when no close is pending.
	 */
	private static Timer closeTimer;

	private final File file;
	private final File[] classPathFiles;

	private JarFile jarFile;
	/**
	 * Filled once and kept after the jar is closed.
	 */
	private HashSet<String> entryNames;

	JarArchive( File file ) throws IOException {
		this.file = file;

		ensureOpen();

		try {
			// get value of Class-Path from manifest
			File[] classPathFiles = null;
			Manifest mf = jarFile.getManifest();
			if( mf != null ) {
				String classPath = mf.getMainAttributes().getValue( Attributes.Name.CLASS_PATH );
				if( classPath != null ) {
					StringTokenizer st = new StringTokenizer( classPath );
					// Tokens split on whitespace, so "a.jar lib/b.jar" in /x/app.jar gives
					// /x/a.jar and /x/lib/b.jar.
					classPathFiles = new File[st.countTokens()];
					File parentFile = file.getParentFile();
					for( int i = 0; st.hasMoreElements(); i++ ) {
						String filename = st.nextToken();
						classPathFiles[i] = new File( parentFile, filename );
					}
				}
			}
			// Stays null without a manifest or a Class-Path attribute.
			this.classPathFiles = classPathFiles;
		} catch( IllegalStateException ex ) {
			// "zip file closed"
			throw new IOException( ex.getMessage() );
		} finally {
			scheduleClose();
		}
	}

	private void ensureOpen() throws IOException {
		if( jarFile != null )
			return;

		jarFile = new JarFile( file );
	}

	private synchronized void close() {
		if( jarFile == null )
			return;

		try {
			jarFile.close();
		} catch( IOException ex ) {
			// ignore
		}
		jarFile = null;
	}

	synchronized boolean containsEntry( String name ) {
		// all entry names are cached (and re-used) in a HashSet
		if( entryNames == null ) {
			try {
				ensureOpen();

				// initialize name array
				int jarFileSize = jarFile.size();
				// Capacity is the entry count plus a third, e.g. 300 entries give 400, which holds
				// 300 under the default 0.75 load factor without rehashing.
				entryNames = new HashSet<String>( jarFileSize + (jarFileSize / 3) );

				// add all entries to name array
				Enumeration it = jarFile.entries();
				while( it.hasMoreElements() ) {
					JarEntry je = (JarEntry) it.nextElement();
					entryNames.add( je.getName() );
				}
			} catch( IOException ex ) {
				return false;
			} catch( IllegalStateException ex ) {
				// "zip file closed"
				return false;
			} finally {
				// After a failure an empty set is cached, so later lookups return false without
				// retrying.
				if( entryNames == null )
					entryNames = new HashSet<String>();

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
			JarEntry entry = jarFile.getJarEntry( name );
			if( entry == null )
				throw new IOException( name );

			// The entry is copied into a byte array, so the returned stream does not read from the
			// JarFile that the timer may close.
			byte[] buf = StreamUtils.readResource( jarFile.getInputStream( entry ) );
			return new BufferedByteStream( buf );
		} catch( IllegalStateException ex ) {
			// "zip file closed"
			throw new IOException( ex.getMessage() );
		} finally {
			scheduleClose();
		}
	}

	synchronized int getEntrySize( String name ) {
		try {
			ensureOpen();
			JarEntry entry = jarFile.getJarEntry( name );
			// Also -1 when the entry's size is unknown.
			return (entry != null) ? (int) entry.getSize() : -1;
		} catch( IOException ex ) {
			return -1;
		} catch( IllegalStateException ex ) {
			// "zip file closed"
			return -1;
		} finally {
			scheduleClose();
		}
	}

	File[] getClassPath() {
		return classPathFiles;
	}

	private void scheduleClose() {
		if( jarFile == null )
			return;

		synchronized( JarArchive.class ) {
			if( openArchives == null )
				openArchives = new IdentityHashMap<JarArchive,Object>();
			openArchives.put( this, null );

			if( closeTimer == null ) {
				// javax.swing.Timer fires on the event dispatch thread; restart below pushes the
				// deadline back two seconds on each access.
				closeTimer = new Timer( 2000, e -> JarArchive.closeAll() );
				closeTimer.setRepeats( false );
				closeTimer.start();
			} else {
				closeTimer.restart();
			}
		}
	}

	static void closeAll() {
		JarArchive[] archivesToClose;
		synchronized( JarArchive.class ) {
			if( closeTimer != null ) {
				closeTimer.stop();
				closeTimer = null;
			}

			if( openArchives == null )
				return;

			archivesToClose = openArchives.keySet().toArray( new JarArchive[openArchives.size()] );
			openArchives = null;
		}

		// Archives are closed after the class lock is released, so that lock is never held while
		// an archive's own lock is taken; scheduleClose takes them in the opposite order.
		for( JarArchive archive : archivesToClose )
			archive.close();

		ArchiveCache.purgeCache();
	}
}
