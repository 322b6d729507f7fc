package com.garvodor;

import static com.garvodor.DesignerTestSetup.onEventThread;
import static org.junit.jupiter.api.Assertions.*;

import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * The standalone designer's start as DesignerMain runs it: Launcher publishes the version, sets up
 * the designer and shows the main window.
 */
class LauncherTest
{
	@Test
	void launchShowsMainWindow() throws Exception {
		FormEnvironment oldPlatform = AppContext.getPlatform();
		PrintStream out = System.out;
		PrintStream err = System.err;
		try {
			Launcher.launch( new String[0] );
			onEventThread( () -> {} );
			onEventThread( () -> {
				assertTrue( Launcher.getMainWindow().isShowing() );
				assertEquals( "Garvodor Designer", Launcher.getMainWindow().getTitle() );
			} );
			assertEquals( VersionInfo.getVersionInfo().toString(), System.getProperty( "garvodor.version" ) );
		} finally {
			System.setOut( out );
			System.setErr( err );
			onEventThread( () -> {
				if( Launcher.getMainWindow() != null )
					Launcher.getMainWindow().dispose();
			} );
			AppContext.setPlatform( oldPlatform );
		}
	}
}
