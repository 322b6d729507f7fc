package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.FlowLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.runtime.FormSaver;

/**
 * The start of the Eclipse plug-in that the README gives (the example host EclipseHostExample, in
 * a process of its own as the README runs it) on the .java of a form whose button calls okPressed:
 * it prints the folded regions of generated code, the form overlay of the .java and the changes of
 * the rename and change-method-signature participants.
 */
class EclipseHostExampleTest
{
	@Test
	void printsFoldingOverlayAndParticipantChanges() throws Exception {
		File dir = Files.createTempDirectory( "example" ).toFile();
		FormContainer panel = DesignerTestSetup.newPanel( "this", FlowLayout.class );
		FormComponent button = DesignerTestSetup.newComponent( "javax.swing.JButton", "button1" );
		button.addEvent( new FormEvent( "java.awt.event.ActionListener", "actionPerformed", "okPressed", true, null ) );
		panel.add( button );
		try( OutputStream out = new FileOutputStream( new File( dir, "Form1.jfd" ) ) ) {
			FormSaver.save( DesignerTestSetup.newRootForm( panel ), out );
		}
		File javaFile = new File( dir, "Form1.java" );
		Files.write( javaFile.toPath(), ("public class Form1 extends javax.swing.JPanel {\n" +
			"\tprivate void initComponents() {\n" +
			"\t\t// JFormDesigner - Component initialization - DO NOT MODIFY  //GEN-BEGIN:initComponents\n" +
			"\t\tbutton1 = new javax.swing.JButton();\n" +
			"\t\t// JFormDesigner - End of component initialization  //GEN-END:initComponents\n" +
			"\t}\n" +
			"\t// JFormDesigner - Variables declaration - DO NOT MODIFY  //GEN-BEGIN:variables\n" +
			"\tprivate javax.swing.JButton button1;\n" +
			"\t// JFormDesigner - End of variables declaration  //GEN-END:variables\n" +
			"}\n").getBytes( StandardCharsets.UTF_8 ) );

		Process process = new ProcessBuilder( new File( System.getProperty( "java.home" ), "bin/java" ).getPath(),
			"-cp", System.getProperty( "java.class.path" ), "com.garvodor.eclipse.EclipseHostExample", javaFile.getPath(), "--exit" )
			.redirectErrorStream( true ).start();
		String output = new String( process.getInputStream().readAllBytes(), StandardCharsets.UTF_8 );
		assertTrue( process.waitFor( 60, TimeUnit.SECONDS ) );
		assertTrue( output.contains( "folded regions: 2\n" ), output );
		assertTrue( output.contains( "form overlay on Form1.java: true\n" ), output );
		assertTrue( output.contains( "rename to RenamedForm1.java: Rename JFormDesigner Form 'Form1.jfd' to 'RenamedForm1.jfd'\n" ), output );
		assertTrue( output.contains( "handler okPressed to okPressed2: Form1.jfd\n" ), output );
		assertEquals( 0, process.exitValue(), output );
	}
}
