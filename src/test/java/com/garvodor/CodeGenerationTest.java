/*
 * Generates Java source for small forms with FormCodeWriter and checks the text by substring;
 * several tests also compile it with the system Java compiler. createForm builds a JPanel named
 * this with a BorderLayout and an okButton whose action event is handled by okPressed. Tests add
 * split panes, actions, client properties, custom creation, tables or borders, then generate
 * either a new class or into existing code whose user-written parts must survive. licensedWriter
 * switches the generator on for one writer, while the writer from FormCodeGenerator.createWriter
 * refuses with a StatusException. Tests that need property editors install a platform first, and
 * generateWithEditors sets the old one back afterwards.
 */
package com.garvodor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JSplitPane;
import javax.swing.border.TitledBorder;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;

import com.garvodor.model.FormComponent;
import com.garvodor.model.FormContainer;
import com.garvodor.model.FormEvent;
import com.garvodor.model.FormLayoutConstraints;
import com.garvodor.model.FormLayoutManager;
import com.garvodor.model.FormModel;
import com.garvodor.model.FormNonVisual;
import com.garvodor.model.FormReference;
import com.garvodor.model.FormRoot;
import com.garvodor.model.SwingTableColumn;
import com.garvodor.model.SwingTableModel;

/**
 * The generate job: the code generator writes a form's Java source, a new class or only the
 * generated sections of an existing class (the user's code stays).
 */
class CodeGenerationTest
{
	/**
	 * Only the button text varies, so two calls with different texts give two versions of the same
	 * form for the regenerate test.
	 */
	private static FormModel createForm( String buttonText ) {
		FormContainer panel = DesignerTestSetup.newPanel( "this", BorderLayout.class );

		FormComponent button = new FormComponent( "javax.swing.JButton" );
		button.setName( "okButton" );
		button.setProperty( "text", buttonText );
		button.addEvent( new FormEvent( "java.awt.event.ActionListener", "actionPerformed", "okPressed", true, null ) );
		// The String constraint "Center" comes out as BorderLayout.CENTER in the generated add
		// call.
		panel.add( button, new FormLayoutConstraints( String.class, "Center" ) );

		FormRoot root = new FormRoot();
		// The panel named this becomes the generated class itself, which is why the expected code
		// extends JPanel.
		root.add( panel, new FormLayoutConstraints( null ) );
		FormModel model = new FormModel();
		model.setRoot( root );
		model.set_ClassLoader( CodeGenerationTest.class.getClassLoader() );
		return model;
	}

	/**
	 * Tests begin behind the licence check: the program's writers get their switch from the licence
	 * state, which refuses; this writer is switched on here alone.
	 */
	private static FormCodeWriter licensedWriter() {
		// Both constructor arguments are null, so this writer has no BeanInfoLoader, unlike the
		// one in generateWithEditors.
		FormCodeWriter writer = new FormCodeWriter( null, null );
		writer.setGeneratorEnabled( true );
		return writer;
	}

	@Test
	void programWriterRefusesWithoutLicence() {
		// This writer comes from the program's factory, so its switch follows the licence state,
		// and generate throws before any code is returned.
		assertThrows( StatusException.class, () -> FormCodeGenerator.createWriter( null, null )
			.generate( createForm( "OK" ), null, "com.example.Login" ) );
	}

	@Test
	void newClassCompiles() throws Exception {
		// A null old code asks for a whole new class; the qualified name gives the package line
		// com.example and the class name Login.
		String code = licensedWriter().generate( createForm( "OK" ), null, "com.example.Login" );

		assertTrue( code.startsWith( "package com.example;" ), code );
		assertTrue( code.contains( "public class Login extends JPanel" ), code );
		assertTrue( code.contains( "okButton.setText( \"OK\" );" ), code );
		assertTrue( code.contains( "add( okButton, BorderLayout.CENTER );" ), code );
		assertTrue( code.contains( "private void okPressed( ActionEvent e )" ), code );

		// the generated class is valid Java
		assertCompiles( code );
	}

	@Test
	void splitPaneCodeCompiles() throws Exception {
		FormModel model = createForm( "OK" );
		FormContainer splitPane = new FormContainer( "javax.swing.JSplitPane" );
		splitPane.setName( "splitPane" );
		// The layout model names JSplitPane itself, and the label goes to the "left" side as a
		// String constraint.
		splitPane.setLayout( new FormLayoutManager( JSplitPane.class ) );
		splitPane.add( DesignerTestSetup.newComponent( "javax.swing.JLabel", "nameLabel" ), new FormLayoutConstraints( String.class, "left" ) );
		((FormContainer) model.getRoot().getComponent( 0 )).add( splitPane, new FormLayoutConstraints( String.class, "North" ) );

		// a split pane lays out its sides itself: no layout manager is set on it
		String code = licensedWriter().generate( model, null, "com.example.Login" );
		assertFalse( code.contains( "splitPane.setLayout" ), code );
		assertCompiles( code );
	}

	@Test
	void actionObjectGetsItsInnerClass() throws Exception {
		// an action as the Action row's editor (ActionEditor.accept) adds it: AbstractAction, its texts
		// as "$action." properties, the button refers to it
		FormModel model = createForm( "OK" );
		// The action sits on the root as a non-visual bean beside the panel, and the button refers
		// to it by name through a FormReference.
		FormNonVisual action = new FormNonVisual( "javax.swing.AbstractAction" );
		action.setName( "saveAction" );
		action.setProperty( "$action.Name", "Save" );
		// The mnemonic key is stored as the int value of the character.
		action.setProperty( "$action.MnemonicKey", (int) 'S' );
		model.getRoot().add( action, new FormLayoutConstraints( null ) );
		model.getFormComponent( "okButton" ).setProperty( "action", new FormReference( "saveAction" ) );

		String code = licensedWriter().generate( model, null, "com.example.Login" );
		// The inner class name is the field name with its first letter in upper case: saveAction
		// gives SaveAction.
		assertTrue( code.contains( "private class SaveAction extends AbstractAction {" ), code );
		assertTrue( code.contains( "public void actionPerformed( ActionEvent e ) {" ), code );
		assertTrue( code.contains( "saveAction = new SaveAction();" ), code );
		assertTrue( code.contains( "saveAction.putValue( Action.NAME, \"Save\" );" ), code );
		assertTrue( code.contains( "okButton.setAction( saveAction );" ), code );
		assertCompiles( code );
	}

	@Test
	void clientPropertyIsPut() throws Exception {
		// a row of the properties view's client properties
		FormModel model = createForm( "OK" );
		// The "$client." prefix marks a client property; the rest of the name becomes the key
		// passed to putClientProperty.
		model.getFormComponent( "okButton" ).setProperty( "$client.JButton.buttonType", "square" );

		String code = licensedWriter().generate( model, null, "com.example.Login" );
		assertTrue( code.contains( "okButton.putClientProperty( \"JButton.buttonType\", \"square\" );" ), code );
		assertCompiles( code );
	}

	@Test
	void customCreateIsLeftToCreateUIComponents() throws Exception {
		// the properties table's "Custom Create" row
		FormModel model = createForm( "OK" );
		// With this auxiliary flag, initComponents begins with a createUIComponents() call and
		// does not create the button itself, but the field is still declared.
		model.getFormComponent( "okButton" ).auxiliary().setPropertyBoolean( "JavaCodeGenerator.customCreate", true );

		FormCodeWriter writer = licensedWriter();
		String code = writer.generate( model, null, "com.example.Login" );
		assertTrue( code.contains( "//GEN-BEGIN:initComponents\n\t\tcreateUIComponents();" ), code );
		assertFalse( code.contains( "okButton = new JButton()" ), code );
		assertTrue( code.contains( "private JButton okButton;" ), code );
		assertCompiles( code );

		// the user's creation code stays, the method is not added twice
		String userCode = code.replace( "// TODO: add custom component creation code here", "okButton = new JButton();" );
		code = writer.generate( model, userCode, "com.example.Login" );
		// An equal first and last index means the method declaration occurs exactly once.
		assertEquals( code.indexOf( "void createUIComponents()" ), code.lastIndexOf( "void createUIComponents()" ), code );
		assertTrue( code.contains( "okButton = new JButton();" ), code );
	}

	@Test
	void markersAroundTheMethodKeepItsDeclaration() throws Exception {
		// a converted NetBeans form's class: the markers enclose initComponents() itself
		String oldCode = "package com.example;\n\npublic class Login extends javax.swing.JPanel {\n"
			+ "    public Login() {\n        initComponents();\n    }\n\n"
			+ "    @SuppressWarnings(\"unchecked\")\n"
			+ "    // <editor-fold defaultstate=\"collapsed\" desc=\"Generated Code\">//GEN-BEGIN:initComponents\n"
			+ "    private void initComponents() {\n        okButton = new javax.swing.JButton();\n        add(okButton);\n"
			+ "    }// </editor-fold>//GEN-END:initComponents\n\n"
			+ "    // Variables declaration - do not modify//GEN-BEGIN:variables\n    private javax.swing.JButton okButton;\n"
			+ "    // End of variables declaration//GEN-END:variables\n}\n";

		// The old code uses four-space indent and NetBeans-style markers. The body is regenerated
		// with tabs, but the method header line inside the markers stays as it was.
		String code = licensedWriter().generate( createForm( "OK" ), oldCode, "com.example.Login" );
		assertTrue( code.contains( "//GEN-BEGIN:initComponents\n    private void initComponents() {\n\t\tokButton = new JButton();" ), code );
		// the new handler goes before the annotated method, outside the markers
		assertTrue( code.indexOf( "void okPressed(" ) < code.indexOf( "@SuppressWarnings" ), code );
		assertCompiles( code );
	}

	/**
	 * Compiles the one in-memory source, whose URI path com/example/Login.java matches the
	 * generated package and class, into a new temporary directory. It needs a JDK, because
	 * getSystemJavaCompiler returns null on a runtime without a compiler. The null writer, file
	 * manager and diagnostic listener make the compiler use its defaults, so errors go to standard
	 * error.
	 */
	private static void assertCompiles( String code ) throws Exception {
		JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		File outDir = Files.createTempDirectory( "codegen" ).toFile();
		JavaFileObject source = new SimpleJavaFileObject( URI.create( "string:///com/example/Login.java" ), JavaFileObject.Kind.SOURCE ) {
			@Override
			public CharSequence getCharContent( boolean ignoreEncodingErrors ) {
				return code;
			}
		};
		boolean compiled = compiler.getTask( null, null, null, Arrays.asList( "-d", outDir.getPath() ),
			null, Collections.singletonList( source ) ).call();
		assertTrue( compiled, code );
	}

	@Test
	void regenerateKeepsUserCode() throws Exception {
		FormCodeWriter writer = licensedWriter();
		String oldCode = writer.generate( createForm( "OK" ), null, "com.example.Login" )
			.replace( "// TODO add your code here", "System.out.println( \"pressed\" );" );

		String code = writer.generate( createForm( "Cancel" ), oldCode, "com.example.Login" );

		assertTrue( code.contains( "okButton.setText( \"Cancel\" );" ), code );
		assertFalse( code.contains( "\"OK\"" ), code );
		assertTrue( code.contains( "System.out.println( \"pressed\" );" ), code );
		// The handler appears exactly once after regeneration.
		assertEquals( code.indexOf( "void okPressed(" ), code.lastIndexOf( "void okPressed(" ), code );
	}

	@Test
	void renamedHandlerKeepsItsCode() throws Exception {
		FormModel model = createForm( "OK" );
		FormCodeWriter writer = licensedWriter();
		String oldCode = writer.generate( model, null, "com.example.Login" )
			.replace( "// TODO add your code here", "System.out.println( \"pressed\" );" );

		// the designer's collector records the rename (changes of one undo step run on the EDT)
		SourceCodeUpdater collector = new SourceCodeUpdater();
		FormEventDispatcher.forModel( model ).addBatchListener( collector );
		FormEvent event = model.getFormComponent( "okButton" ).getEvent( 0 );
		EventQueue.invokeAndWait( () -> event.setHandler( "cancelPressed" ) );
		// The empty task waits until events posted on the EDT by the rename have been delivered to
		// the collector, before write runs.
		EventQueue.invokeAndWait( () -> {} );

		// The stream starts out holding the old code; write rewrites it with the collected
		// changes, and getContent returns the result.
		FileResourceStream out = new FileResourceStream( oldCode );
		writer.write( model, collector, "com.example.Login", out );
		String code = out.getContent();

		// The rename moves the user's body into cancelPressed, and the listener lambda calls the
		// new name.
		assertFalse( code.contains( "okPressed" ), code );
		assertTrue( code.contains( "private void cancelPressed( ActionEvent e ) {\n\t\tSystem.out.println( \"pressed\" );" ), code );
		assertTrue( code.contains( "okButton.addActionListener( e -> cancelPressed( e ) );" ), code );
	}

	@Test
	void tableModelCodeComesFromItsEditor() throws Exception {
		// installPlatform returns the previous platform, which generateWithEditors sets back in
		// its finally block.
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		FormModel model = createForm( "OK" );
		FormComponent table = new FormComponent( "javax.swing.JTable" );
		table.setName( "table" );
		Vector<Object> row = new Vector<>( Arrays.asList( "Ann" ) );
		// A table model with one row holding "Ann" and one column named "Name".
		table.setProperty( "model", new SwingTableModel( new Vector<>( Arrays.asList( row ) ), new Vector<>( Arrays.asList( "Name" ) ) ) );
		((FormContainer) model.getRoot().getComponent( 0 )).add( table, new FormLayoutConstraints( String.class, "North" ) );

		// the value's code comes from the properties table's editor (EditorLookup's TableModel row)
		String code = generateWithEditors( model, oldPlatform );
		assertTrue( code.contains( "table.setModel( new DefaultTableModel(" ), code );
		assertTrue( code.contains( "\"Ann\"" ) && code.contains( "\"Name\"" ), code );
		assertTrue( code.contains( "import javax.swing.table.DefaultTableModel;" ), code );
	}

	@Test
	void tableColumnSettingsFollowTheModel() throws Exception {
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		FormModel model = createForm( "OK" );
		FormComponent table = new FormComponent( "javax.swing.JTable" );
		table.setName( "table" );
		SwingTableModel tableModel = new SwingTableModel( new Vector<>(), new Vector<>( Arrays.asList( "Name", "Role" ) ) );
		// a fixed Name column; the Role column's combo box values (the table model editor's Values button)
		tableModel.setColumnInfo( 0, new SwingTableColumn( false, 0, 0, 120, null ) );
		tableModel.setColumnInfo( 1, new SwingTableColumn( true, 0, 0, 0, new Object[] { "Admin", "User" } ) );
		table.setProperty( "model", tableModel );
		((FormContainer) model.getRoot().getComponent( 0 )).add( table, new FormLayoutConstraints( String.class, "North" ) );

		String code = generateWithEditors( model, oldPlatform );
		assertTrue( code.contains( "TableColumnModel cm = table.getColumnModel();" ), code );
		assertTrue( code.contains( "cm.getColumn(0).setResizable(false);" ) && code.contains( "cm.getColumn(0).setPreferredWidth(120);" ), code );
		assertTrue( code.contains( "cm.getColumn(1).setCellEditor(new DefaultCellEditor(" ) && code.contains( "\"Admin\"," ), code );
		assertCompiles( code );
	}

	@Test
	void borderCodeComesFromItsEditor() throws Exception {
		FormEnvironment oldPlatform = DesignerTestSetup.installPlatform();
		FormModel model = createForm( "OK" );
		FormComponent label = new FormComponent( "javax.swing.JLabel" );
		label.setName( "label" );
		// The border value is a real TitledBorder object; its code comes from the installed border
		// editor.
		label.setProperty( "border", new TitledBorder( "Name" ) );
		((FormContainer) model.getRoot().getComponent( 0 )).add( label, new FormLayoutConstraints( String.class, "North" ) );

		// the border row's editor (002 BorderPropertyEditor) reads the form model from a context without designer
		String code = generateWithEditors( model, oldPlatform );
		assertTrue( code.contains( "label.setBorder( new TitledBorder(\"Name\") );" ), code );
		assertTrue( code.contains( "import javax.swing.border.TitledBorder;" ), code );
	}

	/** The form's code, written with the property editors of the installed platform (then uninstalled). */
	private static String generateWithEditors( FormModel model, FormEnvironment oldPlatform ) throws Exception {
		// The BeanInfoLoader on the form's class loader gives this writer the installed platform's
		// property editors; the licence switch is then set just as in licensedWriter.
		FormCodeWriter writer = new FormCodeWriter( new BeanInfoLoader( model.getClassLoader() ), null );
		writer.setGeneratorEnabled( true );
		try {
			return writer.generate( model, null, "com.example.Login" );
		} finally {
			AppContext.setPlatform( oldPlatform );
		}
	}
}
