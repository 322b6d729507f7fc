/*
 * Opens two saved forms in a fresh designer frame on the event thread, hovers the first tab so its
 * close button shows, clicks that button, and checks that only the second form's tab is left. The
 * global platform is replaced by a new designer platform for the run and put back in the outer
 * finally, even when the event-thread block throws.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.FormSaver;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The standalone designer's form tabs (005 FlatTabbedPane in the FileOpener): the [x] that shows
 * on the tab under the mouse closes that form.
 */
class FormTabCloseTest
{
	@Test
	void closeButtonOfTabClosesForm( @TempDir Path dir ) throws Exception {
		// Kept so the outer finally can restore it once the designer platform set below is no
		// longer needed.
		FormEnvironment oldPlatform = AppContext.getPlatform();
		try {
			SwingUtilities.invokeAndWait( () -> {
				Beans.setDesignTime( true );
				FocusWidthUnitConverter.ensureLoaded();
				DesignerPlatform platform = new DesignerPlatform();
				AppContext.setPlatform( platform );
				platform.updateKeys();
				DesignerFrame frame = new DesignerFrame();
				try {
					FileOpener opener = frame.getFileOpener();
					// Tab 0 is form A and tab 1 is form B, in the order they are opened; pack
					// gives the tabs real bounds before they are measured.
					opener.openFormFile( saveForm( dir.resolve( "A.jfd" ).toFile() ), true );
					opener.openFormFile( saveForm( dir.resolve( "B.jfd" ).toFile() ), true );
					frame.pack();

					FlatTabbedPane tabs = opener.tabbedPane;
					// Moving the mouse to the middle of tab 0 makes that tab the one under the
					// mouse; after the move, the point one pixel inside closeBounds is expected to
					// hit its close button.
					Rectangle tab = tabs.getBoundsAt( 0 );
					tabs.dispatchEvent( new MouseEvent( tabs, MouseEvent.MOUSE_MOVED, 0, 0,
						tab.x + tab.width / 2, tab.y + tab.height / 2, 0, false ) );
					Component closeButton = tabs.getComponentAt( tabs.closeBounds.x + 1, tabs.closeBounds.y + 1 );
					assertTrue( closeButton instanceof TabCloseButton );
					// A press followed by a release at the same point, with a click count of 1,
					// makes a full click on the button.
					closeButton.dispatchEvent( new MouseEvent( closeButton, MouseEvent.MOUSE_PRESSED, 0, 0, 2, 2, 1, false ) );
					closeButton.dispatchEvent( new MouseEvent( closeButton, MouseEvent.MOUSE_RELEASED, 0, 0, 2, 2, 1, false ) );

					assertEquals( 1, tabs.getTabCount() );
					assertTrue( opener.getActiveTab().getFilePath().endsWith( "B.jfd" ) );
				} finally {
					// The palette may never have been created, hence the null check; it is
					// disposed on its own before the frame.
					if( frame.getFileOpener().palette != null )
						frame.getFileOpener().palette.dispose();
					frame.dispose();
				}
			} );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}

	/**
	 * Writes a minimal form, a root holding one JPanel container, and returns the same file so it
	 * can go straight into openFormFile; any write failure becomes an AssertionError and fails the
	 * test.
	 */
	private static File saveForm( File file ) {
		FormRoot root = new FormRoot();
		root.add( new FormContainer( "javax.swing.JPanel" ) );
		FormModel model = new FormModel();
		model.setRoot( root );
		try( OutputStream out = new FileOutputStream( file ) ) {
			FormSaver.save( model, out );
		} catch( Exception ex ) {
			throw new AssertionError( ex );
		}
		return file;
	}
}
