package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormWindow;
import com.garvodor.runtime.FormLoader;
import com.intellij.standin.StandInHost;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * New Form of the IntelliJ plug-in, performed by its id in the stand-in host: its dialog holds
 * the toolkit's 005 NewFormPanel (superclass, layout, button bar). Into an existing class (so the
 * licensed code generator is not asked) a JDialog with an OK/Cancel button bar is written.
 */
class IdeaNewFormTest
{
	private final FormEnvironment oldPlatform = AppContext.getPlatform();

	@AfterEach
	void resetPlatform() {
		IdeaTestHost.resetPlatform( oldPlatform );
	}

	@Test
	void newDialogFormWithButtonBar( @TempDir Path dir ) throws Exception {
		File project = dir.resolve( "project" ).toFile();
		assertTrue( project.mkdirs() );
		Files.writeString( new File( project, "Login.java" ).toPath(), "public class Login {\n}\n" );
		FocusWidthUnitConverter.ensureLoaded();

		StandInHost host = IdeaTestHost.startHost( dir, project );

		ArrayList<String> titles = new ArrayList<>();
		IdeaTestHost.acceptingDialogs( titles, () -> {
			SwingUtilities.invokeAndWait( () -> {
				answerNewFormDialog();
				assertTrue( host.performAction( "JFormDesigner.NewFormAction" ) );
			} );
			SwingUtilities.invokeAndWait( host::exit );
		} );
		// the only question: insert the form into the existing Login.java
		assertEquals( 1, titles.size(), titles.toString() );

		FormModel model;
		try( InputStream in = new FileInputStream( new File( project, "Login.jfd" ) ) ) {
			model = FormLoader.load( in, getClass().getClassLoader() );
		}
		FormComponent root = model.getRoot().getComponent( 0 );
		assertTrue( root instanceof FormWindow );
		assertEquals( "javax.swing.JDialog", root.getClassName() );
		FormContainer buttonBar = (FormContainer) model.getFormComponent( "buttonBar" );
		assertEquals( "okButton", buttonBar.getComponent( 0 ).getName() );
		assertEquals( "cancelButton", buttonBar.getComponent( 1 ).getName() );
		assertNotNull( ((FormContainer) model.getFormComponent( "contentPanel" )).getLayout() );
	}

	/** Once the New Form dialog shows: name "Login", superclass JDialog, button bar OK / Cancel, OK. */
	private static void answerNewFormDialog() {
		SwingUtilities.invokeLater( () -> {
			for( Window window : Window.getWindows() ) {
				if( window instanceof NewFormDialog && window.isShowing() ) {
					NewFormDialog dialog = (NewFormDialog) window;
					find( dialog, ValidatingTextField.class, null ).setText( "Login" );
					find( dialog, AbstractButton.class, "JDialog" ).doClick();
					find( dialog, AbstractButton.class, "OK / Cancel" ).doClick();
					dialog.okPressed();
					return;
				}
			}
			answerNewFormDialog();
		} );
	}

	private static <T extends Component> T find( Container container, Class<T> type, String text ) {
		for( Component c : container.getComponents() ) {
			if( type.isInstance( c ) && (text == null || text.equals( ((AbstractButton) c).getText() )) )
				return type.cast( c );
			if( c instanceof Container ) {
				T found = find( (Container) c, type, text );
				if( found != null )
					return found;
			}
		}
		return null;
	}
}
