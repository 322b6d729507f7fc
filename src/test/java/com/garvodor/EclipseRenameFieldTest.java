package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormSelectable;

/**
 * In the Eclipse plug-in the designer's Rename dialog offers to rename the component's field in
 * the form's Java code with the IDE's refactoring: the platform that the plug-in's activator
 * installs (EclipsePlatform) hands out its refactoring host, whose options (update textual
 * matches, preview) the dialog shows. The workspace is the host's (see EclipseTestHost).
 */
class EclipseRenameFieldTest
{
	@Test
	void renameDialogOffersIdeRefactoring( @TempDir Path dir ) throws Exception {
		File formFile = dir.resolve( "Form1.jfd" ).toFile();
		Files.writeString( formFile.toPath(), "" );
		Files.writeString( dir.resolve( "Form1.java" ), "public class Form1 {\n}\n" );
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" );
		DesignContext designer = DesignerTestSetup.newDesigner( DesignerTestSetup.newForm( FlowLayout.class, button ) );
		designer.setFormFile( new LocalFileEntry( formFile ) );

		FormEnvironment oldPlatform = AppContext.getPlatform();
		EclipseTestHost.start();
		EclipseTestHost.startWorkspace();
		try {
			AppContext.setPlatform( EclipsePlatform.getInstance() );
			boolean[] found = new boolean[1];
			SwingUtilities.invokeAndWait( () -> {
				designer.setSelection( new FormSelectable[] { button } );
				SwingUtilities.invokeLater( () -> inDialog( found ) );
				designer.getActionMap().get( "rename" ).actionPerformed( new ActionEvent( designer, 0, "rename" ) );
			} );
			assertTrue( found[0] );
		} finally {
			AppContext.setPlatform( oldPlatform );
			EclipseTestHost.stopWorkspace();
			EclipseTestHost.stop();
		}
	}

	/** Looks for the IDE's refactoring options in the shown dialog, then cancels it. */
	private static void inDialog( boolean[] found ) {
		for( Window window : Window.getWindows() ) {
			if( window instanceof ComponentRenamePanel && window.isShowing() ) {
				found[0] = find( window, RenameOptionsPanel.class );
				((ComponentRenamePanel) window).handleButton( StandardDialog.CANCEL_ID );
				return;
			}
		}
		// not shown yet
		SwingUtilities.invokeLater( () -> inDialog( found ) );
	}

	private static boolean find( Container container, Class<?> type ) {
		for( Component c : container.getComponents() ) {
			if( type.isInstance( c ) && c.isShowing() )
				return true;
			if( c instanceof Container && find( (Container) c, type ) )
				return true;
		}
		return false;
	}
}
