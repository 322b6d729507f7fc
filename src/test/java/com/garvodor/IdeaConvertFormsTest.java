package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.garvodor.model.FormModel;
import com.garvodor.runtime.FormLoader;
import com.intellij.standin.StandInHost;

/**
 * The IntelliJ plug-in's Convert Forms action, performed by its id on the selected NetBeans form:
 * OK in its dialog converts the form in a process with progress (which waits for the event thread
 * where it asks), writes the .jfd and reports the code generator's refusal (licence); with "Delete
 * old form files" chosen, the NetBeans form is deleted after its conversion.
 */
class IdeaConvertFormsTest
{
	private final FormEnvironment oldPlatform = AppContext.getPlatform();

	@AfterEach
	void resetPlatform() {
		IdeaTestHost.resetPlatform( oldPlatform );
	}

	@Test
	void netBeansFormConverted( @TempDir Path dir ) throws Exception {
		List<String> messages = convert( dir, false );

		File jfd = dir.resolve( "Old.jfd" ).toFile();
		assertTrue( jfd.isFile() );
		FormModel model;
		try( InputStream in = new FileInputStream( jfd ) ) {
			model = FormLoader.load( in, getClass().getClassLoader() );
		}
		assertNotNull( model.getFormComponent( "okButton" ) );
		assertEquals( List.of( "Convert to JFormDesigner form" ), messages );
		assertTrue( dir.resolve( "Old.form" ).toFile().isFile() );
	}

	@Test
	void deleteOldFormFilesDeletesConvertedForm( @TempDir Path dir ) throws Exception {
		convert( dir, true );
		assertTrue( dir.resolve( "Old.jfd" ).toFile().isFile() );
		assertFalse( dir.resolve( "Old.form" ).toFile().exists() );
	}

	/**
	 * Converts the NetBeans form Old.form (beside Old.java) with the dialog's "Delete old form
	 * files" as given and "Generate Java code" the other way (the code generator's refusal ends a
	 * form's conversion before its delete); returns the titles of the message dialogs.
	 */
	private static List<String> convert( Path dir, boolean deleteOld ) throws Exception {
		Files.write( dir.resolve( "Old.form" ), ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
			+ "<Form version=\"1.3\" type=\"org.netbeans.modules.form.forminfo.JPanelFormInfo\">\n"
			+ "<Layout class=\"org.netbeans.modules.form.compat2.layouts.DesignFlowLayout\"/>\n"
			+ "<SubComponents>\n<Component class=\"javax.swing.JButton\" name=\"okButton\"/>\n</SubComponents>\n"
			+ "</Form>\n").getBytes( StandardCharsets.UTF_8 ) );
		Files.write( dir.resolve( "Old.java" ), "public class Old extends javax.swing.JPanel {\n}\n".getBytes( StandardCharsets.UTF_8 ) );
		StandInHost host = IdeaTestHost.startHost( dir, dir.toFile(), dir.resolve( "Old.form" ).toFile() );

		// the user sets the two options and presses OK once the dialog has found the form;
		// message dialogs are answered
		List<String> messages = new ArrayList<>();
		IdeaTestHost.withDialogs( dialog -> {
			if( dialog instanceof ConvertFormsDialog ) {
				ConvertFormsDialog convert = (ConvertFormsDialog) dialog;
				checkBox( convert.getContentPane(), "Delete old form files" ).setSelected( deleteOld );
				checkBox( convert.getContentPane(), "Generate Java code" ).setSelected( !deleteOld );
				Timer user = new Timer( 50, null );
				user.addActionListener( e -> {
					if( convert.loader == null ) {
						user.stop();
						convert.okButton.doClick();
					}
				} );
				user.start();
			} else {
				messages.add( dialog.getTitle() );
				IdeaTestHost.acceptLater( dialog );
			}
		}, () -> SwingUtilities.invokeAndWait( () -> assertTrue( host.performAction( "JFormDesigner.ConvertFormsAction" ) ) ) );
		SwingUtilities.invokeAndWait( host::exit );
		return messages;
	}

	private static JCheckBox checkBox( Container container, String text ) {
		for( Component c : container.getComponents() ) {
			JCheckBox found = (c instanceof JCheckBox && text.equals( ((JCheckBox) c).getText() )) ? (JCheckBox) c
				: (c instanceof Container) ? checkBox( (Container) c, text ) : null;
			if( found != null )
				return found;
		}
		return null;
	}
}
