/*
 * Exercises ChangeScheduler's file watching through a small subclass whose other platform members
 * return fixed empty values. Files in a temporary folder are registered with add, and a Recorder
 * listens for the .properties extension. flushAndWait runs one pass of the watcher and waits for
 * it to finish before the recorded events are compared. Events reach only the listener keyed to a
 * file's extension, so changes to other files leave the list untouched. Every registered entry is
 * removed again after each test.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.Icon;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The platform watches the files the designer uses (e.g. the resource bundles of a form)
 * and tells the listeners of their extension when one is changed, created or deleted on disk.
 */
class FileChangeWatchTest
{
	/** The standalone platform's file watching, without its window parts. */
	private static class WatchingPlatform
		extends ChangeScheduler
	{
		@Override public boolean supportsProjects() { return false; }
		@Override public String getAppName() { return null; }
		@Override public String getHomepage() { return null; }
		@Override public String getDisplayName() { return null; }
		@Override public FormProject getContext( Object fileOrProject ) { return null; }
		@Override public FormProject[] getAllContexts() { return new FormProject[0]; }
		@Override public String[] getPaletteNames() { return new String[0]; }
		@Override public String[] getPaletteCategories() { return new String[0]; }
		@Override public boolean isCompactMode() { return false; }
		@Override public Preferences getPreferences() { return null; }
		@Override public Preferences getRootPrefs() { return null; }
		@Override public File getHomeDirectory() { return null; }
		@Override public void logMessage( Status message ) { }
		/**
		 * The two entry factories return plain LocalFileEntry objects for the given file and
		 * ignore the context.
		 */
		@Override public FileEntry createFileEntry( File file, FormProject context ) { return new LocalFileEntry( file ); }
		@Override public FileEntry createWritableEntry( File file, FormProject context ) { return new LocalFileEntry( file ); }
		@Override public Icon getIcon( int width ) { return null; }
		@Override public Icon getSmallIcon( int width ) { return null; }
		@Override public boolean isStandalone() { return true; }
		@Override public EditorHooks getEditorHooks() { return null; }
		@Override public FormViewSupport getDialogFactory() { return null; }
	}

	private static class Recorder
		implements FormChangeListener
	{
		/**
		 * Events in the order they arrive, as "kind name", so a test checks both their order and
		 * how many were reported.
		 */
		final List<String> events = new ArrayList<>();

		@Override public void onFileAdded( FileEntry file ) { events.add( "added " + file.getName() ); }
		@Override public void onFileRemoved( FileEntry file ) { events.add( "removed " + file.getName() ); }
		@Override public void onFileChanged( FileEntry file ) { events.add( "changed " + file.getName() ); }
		@Override public void onFileRenamed( FileEntry file ) { events.add( "renamed " + file.getName() ); }
		@Override public void onFileFlushed( FileEntry file ) { events.add( "flushed " + file.getName() ); }
		@Override public void onFileModified( FileEntry file ) { events.add( "modified " + file.getName() ); }
	}

	@TempDir
	Path dir;

	/**
	 * A fresh platform for each test, since JUnit creates a new instance of the test class for
	 * each test method by default.
	 */
	private final WatchingPlatform platform = new WatchingPlatform();
	private final Recorder recorder = new Recorder();
	/**
	 * Entries passed to add, kept so stopWatching can pass the same objects to remove with the
	 * same owner.
	 */
	private final List<FileEntry> watched = new ArrayList<>();

	@AfterEach
	void stopWatching() {
		// Unregisters with this as owner, matching the owner given in watch.
		for( FileEntry fe : watched )
			platform.remove( fe, this );
	}

	@Test
	void changedFileIsReported() throws Exception {
		File bundle = writeFile( "Login.properties", "title=Login\n" );
		File form = writeFile( "Login.jfd", "<form/>" );
		// The key is the extension including its dot.
		platform.addKeyedListener( ".properties", recorder );
		watch( bundle );
		watch( form );

		// nothing changed yet
		flushAndWait();
		// A pass over files that were not touched produces no event.
		assertEquals( List.of(), recorder.events );

		// an editor outside the designer saves both files; only the bundle has a listener
		Files.writeString( bundle.toPath(), "title=Sign in\n" );
		// The timestamp is moved 10 seconds ahead so it differs from the one seen before, even on
		// file systems with coarse time resolution. The form gets the same bump but has no
		// listener.
		assertTrue( bundle.setLastModified( bundle.lastModified() + 10000 ) );
		assertTrue( form.setLastModified( form.lastModified() + 10000 ) );
		flushAndWait();
		assertEquals( List.of( "changed Login.properties" ), recorder.events );

		// reported once
		flushAndWait();
		assertEquals( List.of( "changed Login.properties" ), recorder.events );

		// deleted
		assertTrue( bundle.delete() );
		flushAndWait();
		assertEquals( List.of( "changed Login.properties", "removed Login.properties" ), recorder.events );
	}

	@Test
	void filesCreatedAndDeletedInWatchedFolderAreReported() throws Exception {
		File existing = writeFile( "Login.properties", "title=Login\n" );
		platform.addKeyedListener( ".properties", recorder );
		// The folder itself is watched, so files created or deleted in it are reported. The
		// extension filter keeps notes.txt out.
		watch( dir.toFile() );
		flushAndWait();

		// a new locale of the bundle and another file appear in the folder
		writeFile( "Login_de.properties", "title=Anmelden\n" );
		writeFile( "notes.txt", "text" );
		flushAndWait();
		assertEquals( List.of( "added Login_de.properties" ), recorder.events );

		assertTrue( existing.delete() );
		flushAndWait();
		assertEquals( List.of( "added Login_de.properties", "removed Login.properties" ), recorder.events );
	}

	private File writeFile( String name, String content ) throws Exception {
		File file = dir.resolve( name ).toFile();
		// Files.writeString writes UTF-8 and replaces any existing file.
		Files.writeString( file.toPath(), content );
		return file;
	}

	private void watch( File file ) {
		// A new entry per call; this same object is later handed to remove.
		FileEntry fe = new LocalFileEntry( file );
		platform.add( fe, this );
		watched.add( fe );
	}

	/** Runs one pass of the watcher: it looks for changes in the background, then reports them on the event thread. */
	private void flushAndWait() throws Exception {
		// flush starts the pass on the event thread. flushTask stays non-null until the background
		// part has reported back.
		EventQueue.invokeAndWait( platform::flush );
		boolean[] running = { true };
		// Polls every 10 ms for at most 500 tries, about 5 seconds. flushTask is read on the event
		// thread, where it is set.
		for( int i = 0; i < 500 && running[0]; i++ ) {
			Thread.sleep( 10 );
			EventQueue.invokeAndWait( () -> running[0] = (platform.flushTask != null) );
		}
		assertFalse( running[0], "watcher pass did not finish" );
	}
}
