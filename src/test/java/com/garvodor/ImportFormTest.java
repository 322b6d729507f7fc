package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormContainer;
import com.garvodor.model.FormModel;

import java.awt.EventQueue;
import java.awt.Window;
import java.beans.Beans;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The standalone designer's File > Import Form: a NetBeans form is converted and opened as a
 * new form beside it.
 */
class ImportFormTest
{
	@TempDir
	Path dir;

	@Test
	void netBeansFormIsImported() throws Exception {
		File form = dir.resolve( "Hello.form" ).toFile();
		Files.write( form.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
			+ "<Form version=\"1.3\" type=\"org.netbeans.modules.form.forminfo.JPanelFormInfo\">\n<SubComponents>\n"
			+ "<Component class=\"javax.swing.JButton\" name=\"helloButton\">\n<Properties>\n"
			+ "<Property name=\"text\" type=\"java.lang.String\" value=\"Hello\"/>\n</Properties>\n</Component>\n"
			+ "</SubComponents>\n</Form>\n").getBytes( "UTF-8" ) );

		FormEnvironment oldPlatform = AppContext.getPlatform();
		FormModel[] model = new FormModel[1];
		EventQueue.invokeAndWait( () -> {
			Beans.setDesignTime( true );
			AppContext.setPlatform( new DesignerPlatform() );
			DesignerFrame frame = new DesignerFrame();
			// a failed import shows an error dialog: close it, so that the test fails instead of waiting
			Timer closer = new Timer( 5000, e -> {
				for( Window window : Window.getWindows() ) {
					if( window instanceof JDialog )
						window.dispose();
				}
			} );
			closer.start();
			try {
				frame.getFileOpener().importForm( form, true );
				model[0] = frame.getFileOpener().getActiveTab().designer.getModel();
			} finally {
				closer.stop();
				if( frame.getFileOpener().palette != null )
					frame.getFileOpener().palette.dispose();
				frame.dispose();
			}
		} );
		AppContext.setPlatform( oldPlatform );

		FormContainer panel = (FormContainer) model[0].getRoot().getComponent( 0 );
		assertEquals( "javax.swing.JPanel", panel.getClassName() );
		assertEquals( "Hello", model[0].getFormComponent( "helloButton" ).getPropertyString( "text" ) );
	}
}
