package com.garvodor.application;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormMessage;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormRoot;
import com.garvodor.runtime.FormCreator;
import com.garvodor.runtime.FormLoader;
import com.garvodor.runtime.FormSaver;
import com.garvodor.runtime.NullConstraints;
import com.garvodor.runtime.NullLayout;

import java.awt.Container;
import java.awt.Point;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.miginfocom.layout.CC;
import net.miginfocom.swing.MigLayout;

import org.jdesktop.layout.GroupLayout;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The command line: arguments, a command run over a folder of forms, the report and exit code.
 */
class CommandLineMainTest
{
	@TempDir
	Path dir;

	@Test
	void reencodeMigLayoutConstraintsRewritesForms() throws Exception {
		File formFile = dir.resolve( "sub/Login.jfd" ).toFile();
		formFile.getParentFile().mkdirs();
		saveForm( formFile, "hidemode 3, fill", "10[fill] [grow]unrel", "growx, cell 1 0" );

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int exitCode = CommandLineMain.run( new String[] { "reencode-miglayout-constraints", dir.toString() },
			new PrintStream( output, true, "UTF-8" ) );

		assertEquals( 0, exitCode, output.toString( "UTF-8" ) );
		assertTrue( output.toString( "UTF-8" ).contains( "Changed: " + formFile ), output.toString( "UTF-8" ) );

		FormContainer panel = (FormContainer) loadForm( formFile ).getRoot().getComponent( 0 );
		FormLayoutManager layout = panel.getLayout();
		assertEquals( "fill,hidemode 3", layout.getPropertyString( "$layoutConstraints" ) );
		assertEquals( "10[fill][grow]unrel", layout.getPropertyString( "$columnConstraints" ) );
		assertEquals( "cell 1 0,growx", panel.getComponent( 0 ).getConstraints().getPropertyString( "value" ) );

		// a second run finds nothing to change
		output.reset();
		assertEquals( 0, CommandLineMain.run( new String[] { "reencode-miglayout-constraints", formFile.toString() },
			new PrintStream( output, true, "UTF-8" ) ) );
		assertFalse( output.toString( "UTF-8" ).contains( "Changed: " ), output.toString( "UTF-8" ) );
	}

	@Test
	void externalizeMovesStringsIntoBundle() throws Exception {
		File formFile = dir.resolve( "Login.jfd" ).toFile();
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( java.awt.FlowLayout.class ) );
		FormComponent label = new FormComponent( "javax.swing.JLabel" );
		label.setName( "nameLabel" );
		label.setProperty( "text", "Name:" );
		panel.add( label );
		saveModel( formFile, panel );

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int exitCode = CommandLineMain.run( new String[] { "i18n-externalize", formFile.toString() },
			new PrintStream( output, true, "UTF-8" ) );

		assertEquals( 0, exitCode, output.toString( "UTF-8" ) );
		assertTrue( output.toString( "UTF-8" ).contains( "Changed: " + formFile ), output.toString( "UTF-8" ) );

		// the text is in the bundle beside the form, the form refers to it
		java.util.Properties bundle = new java.util.Properties();
		try( InputStream in = Files.newInputStream( dir.resolve( "Login.properties" ) ) ) {
			bundle.load( in );
		}
		assertEquals( "Name:", bundle.getProperty( "nameLabel.text" ) );
		FormModel model = loadForm( formFile );
		Object text = model.getFormComponent( "nameLabel" ).getProperty( "text" );
		assertTrue( text instanceof FormMessage, String.valueOf( text ) );
		assertEquals( "nameLabel.text", ((FormMessage) text).getKey() );
	}

	@Test
	void convertLayoutWritesGroupLayoutAtTheComponentsBounds() throws Exception {
		File formFile = dir.resolve( "Absolute.jfd" ).toFile();
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( NullLayout.class ) );
		panel.add( newButton( "okButton", "OK" ), boundsConstraints( 10, 20 ) );
		panel.add( newButton( "cancelButton", "Cancel" ), boundsConstraints( 120, 20 ) );
		saveModel( formFile, panel );

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int exitCode = CommandLineMain.run( new String[] { "convert-layout", formFile.toString() },
			new PrintStream( output, true, "UTF-8" ) );

		assertEquals( 0, exitCode, output.toString( "UTF-8" ) );
		assertTrue( output.toString( "UTF-8" ).contains( "Changed: " + formFile ), output.toString( "UTF-8" ) );

		// the written form lays the buttons out where they stood
		FormModel model = loadForm( formFile );
		FormContainer converted = (FormContainer) model.getRoot().getComponent( 0 );
		assertEquals( GroupLayout.class, converted.getLayout().getLayoutClass() );
		assertNull( converted.getComponent( 0 ).getConstraints() );
		FormCreator creator = new FormCreator( model );
		Container container = (Container) creator.createComponent( converted );
		container.setSize( container.getPreferredSize() );
		container.doLayout();
		assertEquals( new Point( 10, 20 ), creator.getComponent( "okButton" ).getLocation() );
		assertEquals( new Point( 120, 20 ), creator.getComponent( "cancelButton" ).getLocation() );
	}

	@Test
	void unreadableFormIsReportedAndFails() throws Exception {
		File formFile = dir.resolve( "Broken.jfd" ).toFile();
		Files.write( formFile.toPath(), "<form".getBytes( "UTF-8" ) );

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int exitCode = CommandLineMain.run( new String[] { "reencode-miglayout-constraints", formFile.toString() },
			new PrintStream( output, true, "UTF-8" ) );

		assertEquals( 1, exitCode );
		assertTrue( output.toString( "UTF-8" ).contains( "Not handled: " + formFile ), output.toString( "UTF-8" ) );

		// a named file that no converter accepts
		output.reset();
		assertEquals( 1, CommandLineMain.run( new String[] { "convert-jfd", formFile.toString() }, new PrintStream( output, true, "UTF-8" ) ) );
		assertTrue( output.toString( "UTF-8" ).contains( "Not handled: " + formFile ), output.toString( "UTF-8" ) );
	}

	@Test
	void badArgumentsGiveUsageAndExitCode() throws Exception {
		String[][] badArgs = {
			{},
			{ "no-such-command", dir.toString() },
			{ "generate" },
			{ "generate", "-nosuchoption", dir.toString() },
			{ "generate", dir.resolve( "missing.jfd" ).toString() },
		};
		for( String[] args : badArgs ) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			int exitCode = CommandLineMain.run( args, new PrintStream( output, true, "UTF-8" ) );

			assertEquals( 2, exitCode, String.join( " ", args ) );
			assertTrue( output.toString( "UTF-8" ).contains( "Usage: " ), output.toString( "UTF-8" ) );
		}
	}

	private static void saveForm( File file, String layoutConstraints, String columnConstraints, String componentConstraints )
		throws Exception
	{
		FormLayoutManager layout = new FormLayoutManager( MigLayout.class );
		layout.setProperty( "$layoutConstraints", layoutConstraints );
		layout.setProperty( "$columnConstraints", columnConstraints );
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "this" );
		panel.setLayout( layout );
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "okButton" );
		button.setProperty( "text", "OK" );
		panel.add( button, new FormLayoutConstraints( CC.class, componentConstraints ) );

		saveModel( file, panel );
	}

	private static FormComponent newButton( String name, String text ) {
		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( name );
		button.setProperty( "text", text );
		return button;
	}

	private static FormLayoutConstraints boundsConstraints( int x, int y ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( NullConstraints.class );
		constraints.setPropertyInt( "x", x );
		constraints.setPropertyInt( "y", y );
		return constraints;
	}

	private static void saveModel( File file, FormContainer panel ) throws Exception {
		FormModel model = new FormModel();
		FormRoot root = new FormRoot();
		root.add( panel, new FormLayoutConstraints( null ) );
		model.setRoot( root );

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FormSaver.save( model, out );
		Files.write( file.toPath(), out.toByteArray() );
	}

	private static FormModel loadForm( File file ) throws Exception {
		try( InputStream in = Files.newInputStream( file.toPath() ) ) {
			return FormLoader.load( in, CommandLineMainTest.class.getClassLoader() );
		}
	}
}
