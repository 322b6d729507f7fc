package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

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
 * where it asks), writes the .jfd and reports the code generator's refusal (licence).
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
		Files.write( dir.resolve( "Old.form" ), ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
			+ "<Form version=\"1.3\" type=\"org.netbeans.modules.form.forminfo.JPanelFormInfo\">\n"
			+ "<Layout class=\"org.netbeans.modules.form.compat2.layouts.DesignFlowLayout\"/>\n"
			+ "<SubComponents>\n<Component class=\"javax.swing.JButton\" name=\"okButton\"/>\n</SubComponents>\n"
			+ "</Form>\n").getBytes( StandardCharsets.UTF_8 ) );
		Files.write( dir.resolve( "Old.java" ), "public class Old extends javax.swing.JPanel {\n}\n".getBytes( StandardCharsets.UTF_8 ) );
		StandInHost host = IdeaTestHost.startHost( dir, dir.toFile(), dir.resolve( "Old.form" ).toFile() );

		// the user presses OK once the dialog has found the form; message dialogs are answered
		List<String> messages = new ArrayList<>();
		IdeaTestHost.withDialogs( dialog -> {
			if( dialog instanceof ConvertFormsDialog ) {
				ConvertFormsDialog convert = (ConvertFormsDialog) dialog;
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

		File jfd = dir.resolve( "Old.jfd" ).toFile();
		assertTrue( jfd.isFile() );
		FormModel model;
		try( InputStream in = new FileInputStream( jfd ) ) {
			model = FormLoader.load( in, getClass().getClassLoader() );
		}
		assertNotNull( model.getFormComponent( "okButton" ) );
		assertEquals( List.of( "Convert to JFormDesigner form" ), messages );
		SwingUtilities.invokeAndWait( host::exit );
	}
}
