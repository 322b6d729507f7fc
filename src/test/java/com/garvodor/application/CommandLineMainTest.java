/*
 * Runs CommandLineMain.run with argument arrays against forms written into a temporary folder and
 * checks the exit code, the printed report and the forms read back afterwards. Forms are built in
 * memory, written by saveModel through FormSaver and reloaded by loadForm through FormLoader, so
 * tests compare model properties rather than file text. Exit code 0 goes with a run that handled
 * its forms, 1 with a form that could not be handled, and 2 with bad arguments, which also print
 * the usage. The report is captured as UTF-8 and passed as the assertion message, so a failure
 * shows what the command printed.
 */
package com.garvodor.application;

import static org.junit.jupiter.api.Assertions.*;

import com.garvodor.BundleUtils;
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
import java.awt.Dimension;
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
	/**
	 * JUnit gives each test a new empty folder, so the file names used by several tests do not
	 * collide.
	 */
	@TempDir
	Path dir;

	@Test
	void reencodeMigLayoutConstraintsRewritesForms() throws Exception {
		// The form is in a subfolder, so passing dir shows that the command looks into subfolders.
		File formFile = dir.resolve( "sub/Login.jfd" ).toFile();
		formFile.getParentFile().mkdirs();
		// The constraints are written with spaces and in an order that the reencoding changes, so
		// the run has something to rewrite.
		saveForm( formFile, "hidemode 3, fill", "10[fill] [grow]unrel", "growx, cell 1 0" );

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int exitCode = CommandLineMain.run( new String[] { "reencode-miglayout-constraints", dir.toString() },
			new PrintStream( output, true, "UTF-8" ) );

		assertEquals( 0, exitCode, output.toString( "UTF-8" ) );
		assertTrue( output.toString( "UTF-8" ).contains( "Changed: " + formFile ), output.toString( "UTF-8" ) );

		FormContainer panel = (FormContainer) loadForm( formFile ).getRoot().getComponent( 0 );
		FormLayoutManager layout = panel.getLayout();
		// Read back: "hidemode 3, fill" became "fill,hidemode 3", the space between the column
		// brackets is gone, and "growx, cell 1 0" became "cell 1 0,growx"; keywords are reordered
		// and joined by commas with no spaces.
		assertEquals( "fill,hidemode 3", layout.getPropertyString( "$layoutConstraints" ) );
		assertEquals( "10[fill][grow]unrel", layout.getPropertyString( "$columnConstraints" ) );
		assertEquals( "cell 1 0,growx", panel.getComponent( 0 ).getConstraints().getPropertyString( "value" ) );

		// a second run finds nothing to change
		output.reset();
		// Run on the single file this time; the form is already reencoded, so no "Changed: " line
		// appears and the exit code is still 0.
		assertEquals( 0, CommandLineMain.run( new String[] { "reencode-miglayout-constraints", formFile.toString() },
			new PrintStream( output, true, "UTF-8" ) ) );
		assertFalse( output.toString( "UTF-8" ).contains( "Changed: " ), output.toString( "UTF-8" ) );
	}

	@Test
	void externalizeMovesStringsIntoBundle() throws Exception {
		File formFile = dir.resolve( "Login.jfd" ).toFile();
		// The form lies directly in dir and no project is given, so the bundle is expected beside
		// it as Login.properties.
		saveLabelForm( formFile );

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
		// The key is the component name plus the property name, and the reloaded form's text
		// property holds a FormMessage with that key instead of the plain string.
		assertEquals( "Name:", bundle.getProperty( "nameLabel.text" ) );
		FormModel model = loadForm( formFile );
		Object text = model.getFormComponent( "nameLabel" ).getProperty( "text" );
		assertTrue( text instanceof FormMessage, String.valueOf( text ) );
		assertEquals( "nameLabel.text", ((FormMessage) text).getKey() );
	}

	@Test
	void externalizeNamesBundleInFormsPackage() throws Exception {
		File formFile = dir.resolve( "src/com/example/Login.jfd" ).toFile();
		formFile.getParentFile().mkdirs();
		saveLabelForm( formFile );
		File projectFile = dir.resolve( "Shop.jfdproj" ).toFile();
		// A minimal project file whose "sourcefolders1" entry names dir/src, so the form under
		// src/com/example lies in the package com.example.
		Files.write( projectFile.toPath(), ("<project>\n<entry key=\"sourcefolders1\" value=\""
			+ dir.resolve( "src" ) + "\"/>\n</project>\n").getBytes( "UTF-8" ) );

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		assertEquals( 0, CommandLineMain.run( new String[] { "i18n-externalize", "-project", projectFile.toString(),
			formFile.toString() }, new PrintStream( output, true, "UTF-8" ) ), output.toString( "UTF-8" ) );

		// the bundle beside the form is named in the form's package, where the runtime looks for it
		assertTrue( dir.resolve( "src/com/example/Login.properties" ).toFile().isFile() );
		// The base name stored in the reloaded form is the package plus the form name.
		assertEquals( "com.example.Login", BundleUtils.getBundleBaseName( loadForm( formFile ) ) );
	}

	/** Saves a form with a label "nameLabel" whose text is "Name:". */
	private static void saveLabelForm( File formFile ) throws Exception {
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( java.awt.FlowLayout.class ) );
		FormComponent label = new FormComponent( "javax.swing.JLabel" );
		label.setName( "nameLabel" );
		label.setProperty( "text", "Name:" );
		panel.add( label );
		saveModel( formFile, panel );
	}

	@Test
	void convertLayoutWritesGroupLayoutAtTheComponentsBounds() throws Exception {
		File formFile = dir.resolve( "Absolute.jfd" ).toFile();
		FormContainer panel = new FormContainer( "javax.swing.JPanel" );
		panel.setName( "this" );
		panel.setLayout( new FormLayoutManager( NullLayout.class ) );
		// OK gets x 10, y 20 and an explicit 100 by 40 size, Cancel only a location, so the
		// conversion has to keep both an explicit and a preferred size.
		FormLayoutConstraints okBounds = boundsConstraints( 10, 20 );
		// a size of its own (not the preferred one)
		okBounds.setPropertyInt( "width", 100 );
		okBounds.setPropertyInt( "height", 40 );
		panel.add( newButton( "okButton", "OK" ), okBounds );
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
		// The converted components carry no constraints, so the positions checked below have to
		// come from the GroupLayout itself.
		assertNull( converted.getComponent( 0 ).getConstraints() );
		FormCreator creator = new FormCreator( model );
		Container container = (Container) creator.createComponent( converted );
		// Sized to its preferred size and laid out by hand since no window packs it; then OK must
		// stand at 10,20 with 100 by 40 and Cancel at 120,20 with its preferred size.
		container.setSize( container.getPreferredSize() );
		container.doLayout();
		assertEquals( new Point( 10, 20 ), creator.getComponent( "okButton" ).getLocation() );
		assertEquals( new Point( 120, 20 ), creator.getComponent( "cancelButton" ).getLocation() );
		assertEquals( new Dimension( 100, 40 ), creator.getComponent( "okButton" ).getSize() );
		assertEquals( creator.getComponent( "cancelButton" ).getPreferredSize(), creator.getComponent( "cancelButton" ).getSize() );
	}

	@Test
	void convertLayoutConvertsEachContainerOfTheExampleWindow() throws Exception {
		File formFile = dir.resolve( "Address.jfd" ).toFile();
		// The example form is read from a path relative to the working folder and copied, so the
		// command only changes the copy.
		Files.copy( new File( "example/form.jfd" ).toPath(), formFile.toPath() );

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// With -verbose the report is checked for any SetPropertyException text.
		int exitCode = CommandLineMain.run( new String[] { "convert-layout", "-verbose", formFile.toString() },
			new PrintStream( output, true, "UTF-8" ) );

		assertEquals( 0, exitCode, output.toString( "UTF-8" ) );
		// the window's panel gets no window property (the title)
		assertFalse( output.toString( "UTF-8" ).contains( "SetPropertyException" ), output.toString( "UTF-8" ) );
		FormModel model = loadForm( formFile );
		for( String name : new String[] { "contentPanel", "buttonBar" } )
			assertEquals( GroupLayout.class, ((FormContainer) model.getFormComponent( name )).getLayout().getLayoutClass(), name );

		// the packed window keeps the components' sizes: no field grows, the content stays above the buttons
		FormCreator creator = new FormCreator( model );
		// createAll builds every component, so the window named "this" can be packed at preferred
		// sizes; nameField keeping its preferred size shows no converted column grows, and the
		// empty intersection shows the content panel and button bar do not overlap.
		creator.createAll();
		java.awt.Window window = (java.awt.Window) creator.getComponent( "this" );
		window.pack();
		java.awt.Component nameField = creator.getComponent( "nameField" );
		assertEquals( nameField.getPreferredSize(), nameField.getSize() );
		assertTrue( creator.getComponent( "contentPanel" ).getBounds().intersection( creator.getComponent( "buttonBar" ).getBounds() ).isEmpty() );
		window.dispose();
	}

	@Test
	void convertJfdConvertsNetBeansAndIntelliJForms() throws Exception {
		// The NetBeans GridBag layout class name appears both in the layout element and in each
		// component's constraint.
		String gridBag = "org.netbeans.modules.form.compat2.layouts.DesignGridBagLayout";
		// NetBeans form: the label at gridX 0 and the field at gridX 2 leave column 1 empty, and
		// the font property has no value, which the report is expected to warn about.
		Files.write( dir.resolve( "Login.form" ), ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n"
			+ "<Form version=\"1.3\" type=\"org.netbeans.modules.form.forminfo.JPanelFormInfo\">\n"
			+ "<Layout class=\"" + gridBag + "\"/>\n<SubComponents>\n"
			+ "<Component class=\"javax.swing.JLabel\" name=\"nameLabel\">\n<Properties>\n"
			+ "<Property name=\"text\" type=\"java.lang.String\" value=\"Name:\"/>\n"
			+ "<Property name=\"font\" type=\"java.awt.Font\"/>\n</Properties>\n"
			+ "<Constraints><Constraint layoutClass=\"" + gridBag + "\">"
			+ "<GridBagConstraints gridX=\"0\" gridY=\"0\" anchor=\"17\"/></Constraint></Constraints>\n</Component>\n"
			+ "<Component class=\"javax.swing.JTextField\" name=\"nameField\">\n"
			+ "<Constraints><Constraint layoutClass=\"" + gridBag + "\">"
			+ "<GridBagConstraints gridX=\"2\" gridY=\"0\" fill=\"2\" weightX=\"1.0\"/></Constraint></Constraints>\n"
			+ "</Component>\n</SubComponents>\n</Form>\n").getBytes( "UTF-8" ) );
		File intelliJForm = dir.resolve( "idea/Search.form" ).toFile();
		// Cell attributes shared by both IntelliJ components; only the column, hsize-policy and
		// fill differ between them.
		String cell = "row-span=\"1\" col-span=\"1\" vsize-policy=\"0\" anchor=\"8\" indent=\"0\" use-parent-layout=\"false\"";
		intelliJForm.getParentFile().mkdirs();
		// IntelliJ form in a subfolder: a panel bound as "panel" with a one-row, two-column grid,
		// an unbound label and a field bound as searchField.
		Files.write( intelliJForm.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<form xmlns=\"http://www.intellij.com/uidesigner/form/\" version=\"1\" bind-to-class=\"Search\">\n"
			+ "<grid id=\"1\" binding=\"panel\" layout-manager=\"GridLayoutManager\" row-count=\"1\" column-count=\"2\" same-size-horizontally=\"false\" same-size-vertically=\"false\" hgap=\"-1\" vgap=\"-1\">\n"
			+ "<margin top=\"0\" left=\"0\" bottom=\"0\" right=\"0\"/>\n<constraints><xy x=\"0\" y=\"0\" width=\"300\" height=\"40\"/></constraints>\n"
			+ "<properties/>\n<border type=\"none\"/>\n<children>\n"
			+ "<component id=\"2\" class=\"javax.swing.JLabel\">\n<constraints><grid row=\"0\" column=\"0\" " + cell + " hsize-policy=\"0\" fill=\"0\"/></constraints>\n"
			+ "<properties><text value=\"Find:\"/></properties>\n</component>\n"
			+ "<component id=\"3\" class=\"javax.swing.JTextField\" binding=\"searchField\">\n"
			+ "<constraints><grid row=\"0\" column=\"1\" " + cell + " hsize-policy=\"6\" fill=\"1\"/></constraints>\n"
			+ "<properties/>\n</component>\n</children>\n</grid>\n</form>\n").getBytes( "UTF-8" ) );

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Given the folder, convert-jfd handles both .form files, and each result is read back
		// from a .jfd with the same base name beside its source.
		int exitCode = CommandLineMain.run( new String[] { "convert-jfd", dir.toString() }, new PrintStream( output, true, "UTF-8" ) );
		String report = output.toString( "UTF-8" );
		assertEquals( 0, exitCode, report );
		// The warning names the file, the component and the property, and the run still exits with
		// 0.
		assertTrue( report.contains( "WARNING: " + dir.resolve( "Login.form" ) + ": nameLabel: Property \"font\" (java.awt.Font) not converted." ), report );

		// NetBeans: the panel's GridBagLayout, the gap column between label and field compacted
		FormContainer panel = (FormContainer) loadForm( dir.resolve( "Login.jfd" ).toFile() ).getRoot().getComponent( 0 );
		assertEquals( "this", panel.getName() );
		assertEquals( "javax.swing.JPanel", panel.getClassName() );
		assertEquals( java.awt.GridBagLayout.class, panel.getLayout().getLayoutClass() );
		assertEquals( "Name:", panel.getComponent( 0 ).getPropertyString( "text" ) );
		FormComponent field = panel.getComponent( 1 );
		assertEquals( "nameField", field.getName() );
		// gridx 1 instead of 2: the empty gap column was removed.
		assertEquals( 1, field.getConstraints().getPropertyInt( "gridx", 0 ) );

		// IntelliJ IDEA: the bound panel with its GridLayoutManager, the unbound label named
		FormContainer searchPanel = (FormContainer) loadForm( new File( intelliJForm.getParentFile(), "Search.jfd" ) ).getRoot().getComponent( 0 );
		assertEquals( "panel", searchPanel.getName() );
		assertEquals( "Find:", searchPanel.getComponent( 0 ).getPropertyString( "text" ) );
		// The unbound label gets the generated name label1, while bound components keep their
		// binding names.
		assertEquals( "label1", searchPanel.getComponent( 0 ).getName() );
		assertEquals( "searchField", searchPanel.getComponent( 1 ).getName() );
		// The field keeps column 1 in its GridLayoutManager constraints.
		assertEquals( 1, searchPanel.getComponent( 1 ).getConstraints().getPropertyInt( "column", 0 ) );
	}

	@Test
	void unreadableFormIsReportedAndFails() throws Exception {
		File formFile = dir.resolve( "Broken.jfd" ).toFile();
		// Only the start of an element, so the form cannot be read.
		Files.write( formFile.toPath(), "<form".getBytes( "UTF-8" ) );

		ByteArrayOutputStream output = new ByteArrayOutputStream();
		int exitCode = CommandLineMain.run( new String[] { "reencode-miglayout-constraints", formFile.toString() },
			new PrintStream( output, true, "UTF-8" ) );

		// Exit code 1 and a "Not handled: " line naming the file.
		assertEquals( 1, exitCode );
		assertTrue( output.toString( "UTF-8" ).contains( "Not handled: " + formFile ), output.toString( "UTF-8" ) );

		// a named file that no converter accepts
		output.reset();
		// Same exit code and report line as for the unreadable form above.
		assertEquals( 1, CommandLineMain.run( new String[] { "convert-jfd", formFile.toString() }, new PrintStream( output, true, "UTF-8" ) ) );
		assertTrue( output.toString( "UTF-8" ).contains( "Not handled: " + formFile ), output.toString( "UTF-8" ) );
	}

	@Test
	void badArgumentsGiveUsageAndExitCode() throws Exception {
		// Cases in order: no arguments, an unknown command, a command with no files, an unknown
		// option, and a file that does not exist; each must give exit code 2 and the usage text.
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

			// The joined arguments are the failure message, so a failing case names itself.
			assertEquals( 2, exitCode, String.join( " ", args ) );
			assertTrue( output.toString( "UTF-8" ).contains( "Usage: " ), output.toString( "UTF-8" ) );
		}
	}

	/**
	 * Writes a MigLayout form: the layout holds the layout and column constraints as strings, and
	 * the one button gets CC constraints built from the given string.
	 */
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

	/**
	 * NullConstraints with only x and y set, so a button placed with them keeps its preferred
	 * size.
	 */
	private static FormLayoutConstraints boundsConstraints( int x, int y ) {
		FormLayoutConstraints constraints = new FormLayoutConstraints( NullConstraints.class );
		constraints.setPropertyInt( "x", x );
		constraints.setPropertyInt( "y", y );
		return constraints;
	}

	/**
	 * Wraps the panel in a FormRoot with null-class constraints, which is why loadForm callers
	 * read root component 0, and writes the saved bytes to the file in one step.
	 */
	private static void saveModel( File file, FormContainer panel ) throws Exception {
		FormModel model = new FormModel();
		FormRoot root = new FormRoot();
		root.add( panel, new FormLayoutConstraints( null ) );
		model.setRoot( root );

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		FormSaver.save( model, out );
		Files.write( file.toPath(), out.toByteArray() );
	}

	/**
	 * The test class's class loader resolves the layout and component classes named in the form;
	 * try-with-resources closes the file after loading.
	 */
	private static FormModel loadForm( File file ) throws Exception {
		try( InputStream in = Files.newInputStream( file.toPath() ) ) {
			return FormLoader.load( in, CommandLineMainTest.class.getClassLoader() );
		}
	}
}
