package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The host platform forwards file changes to the designer's listeners: to every global
 * listener, and to the listeners registered for the file's extension.
 */
class PlatformFileEventsTest
{
	/** The platform part that the host (the IDE) supplies; not used by the file events. */
	static class HostPlatform
		extends AbstractPlatform
	{
		@Override public boolean isIde() { return true; }
		@Override public String getPlatformName() { return null; }
		@Override public String getPlatformId() { return null; }
		@Override public String getVersionInfo() { return null; }
		@Override public FormProject getFormFile( Object context ) { return null; }
		@Override public FormProject[] getContexts() { return null; }
		@Override public String[] getStaticClasspath() { return null; }
		@Override public String[] getNativeLibraryPath() { return null; }
		@Override public UiFactory getUiFactory() { return null; }
		@Override public ChangeHandler getCodeNavigator() { return null; }
		@Override public boolean isStandalone() { return false; }
		@Override public Preferences getPreferences() { return null; }
		@Override public Preferences getStoredPreferences() { return null; }
		@Override public File getRedistDir() { return null; }
		@Override public void reportResult( Status result ) { }
		@Override public FileEntry createSource( File file, FormProject context ) { return new LocalFileEntry( file ); }
		@Override public FileEntry createSourceOrDetached( File file, FormProject context ) { return new LocalFileEntry( file ); }
		@Override public String getTypeName( int type ) { return null; }
		@Override public Icon getTypeIcon( int type ) { return null; }
		@Override public Icon getBadgeIcon( int type ) { return null; }
	}

	private static class Recorder
		extends FileListenerAdapter
	{
		final List<String> events = new ArrayList<>();

		@Override public void fileChanged( FileEntry file ) { events.add( "changed " + file.getName() ); }
		@Override public void fileRemoved( FileEntry file ) { events.add( "removed " + file.getName() ); }
	}

	// the later tests run on no IntelliJ host (the look and feel preferences read its nodes first)
	@AfterEach
	void removeHost() {
		ApplicationAccess.setPlatform( null );
	}

	@Test
	void eventsReachGlobalAndExtensionListeners() throws Exception {
		HostPlatform platform = new HostPlatform();
		Recorder all = new Recorder();
		Recorder forms = new Recorder();
		platform.addFileListener( all );
		platform.addFileListener( ".jfd", forms );
		ApplicationAccess.setPlatform( platform );

		AbstractPlatform p = ApplicationAccess.getInstance();
		FileEntry form = p.createSource( new File( "src/Foo.jfd" ), null );
		FileEntry java = p.createSource( new File( "src/Foo.java" ), null );
		assertTrue( platform.hasListenersFor( "Foo.jfd" ) );

		// from a background thread the events arrive later on the event dispatch thread
		platform.fireFileChanged( form );
		platform.fireFileChanged( java );
		SwingUtilities.invokeAndWait( () -> platform.fireFileRemoved( form ) );
		SwingUtilities.invokeAndWait( () -> {} );

		assertEquals( List.of( "changed Foo.jfd", "changed Foo.java", "removed Foo.jfd" ), all.events );
		assertEquals( List.of( "changed Foo.jfd", "removed Foo.jfd" ), forms.events );

		// the last listener of an extension takes the extension with it
		platform.removeFileListener( ".jfd", forms );
		platform.removeFileListener( all );
		assertFalse( platform.hasListeners() );
		SwingUtilities.invokeAndWait( () -> platform.fireFileChanged( form ) );
		assertEquals( 2, forms.events.size() );
	}
}
